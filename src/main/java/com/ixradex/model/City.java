/*
 * Area subclass for a city, built from a JSON object by reading its name, code and first-letter
 * index. Parsing does not fill the area list, which stays null until setAreaList is called.
 */
package com.ixradex.model;

import java.util.List;

import org.json.JSONObject;

public class City extends Area {

	private static final long serialVersionUID = 1L;
	private List<Area> areaList = null;

	/**
	 * Static, so it is hidden rather than overridden: the class named at the call site decides
	 * which fromJson runs.
	 */
	public static Area fromJson(JSONObject object) {
		return cityFromJson(object);
	}

	public List<Area> getAreaList() {
		return areaList;
	}

	public void setAreaList(List<Area> areaList) {
		this.areaList = areaList;
	}

	public static City cityFromJson(JSONObject jsonObject) {
		City city = new City();
		city.setName(jsonObject.optString("areaName"));
		city.setCode(jsonObject.optString("areaCode"));
		city.setIndex(jsonObject.optString("firstLetter"));
		return city;
	}
}
