/*
 * Area subclass for a province, built from JSON with the same three keys a city uses. Parsing
 * never fills its city list, which stays null until setCityList is called.
 */
package com.ixradex.model;

import java.util.List;

import org.json.JSONObject;

public class Province extends Area {
	private static final long serialVersionUID = 1L;
	private List<City> cityList = null;

	public static Area fromJson(JSONObject object) {
		return provinceFromJson(object);
	}

	public List<City> getCityList() {
		return cityList;
	}

	public void setCityList(List<City> cityList) {
		this.cityList = cityList;
	}

	/**
	 * Missing keys give empty strings through optString rather than an exception.
	 */
	public static Province provinceFromJson(JSONObject jsonObject) {
		Province province = new Province();
		province.setCode(jsonObject.optString("areaCode"));
		province.setName(jsonObject.optString("areaName"));
		province.setIndex(jsonObject.optString("firstLetter"));
		return province;
	}
}
