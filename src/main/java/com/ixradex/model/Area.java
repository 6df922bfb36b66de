/*
 * Holds one area parsed from the back end's JSON. fromJson fills name, code and index, while
 * pathName, parent, parentId and centerPoint stay null until the app sets them. The index serves
 * two uses: Indexable lets a letter list find the first row for a letter, and compareTo lets a
 * sort group areas by letter.
 */
package com.ixradex.model;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * An administrative area (province, city or county). Sorted by index, the first letter of the
 * name.
 */
public class Area implements Serializable, Indexable, Comparable<Area> {
	private static final long serialVersionUID = 1L;
	private String name;
	private String code;
	private String index;
	/** Display path such as "province-city-county", set when the user picks the area. */
	private String pathName;
	/**
	 * Holds a link to the enclosing area as an object; parentId holds an id separately, and
	 * nothing here keeps the two in step.
	 */
	private Area parent = null;
	private String parentId;
	private EXGeoPoint centerPoint = null;

	/**
	 * Missing keys become "".
	 */
	public static Area fromJson(JSONObject jsonObject) {
		Area area = new Area();
		area.setName(jsonObject.optString("areaName"));
		area.setCode(jsonObject.optString("areaCode"));
		area.setIndex(jsonObject.optString("firstLetter"));
		return area;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	@Override
	public String getIndex() {
		return index;
	}

	public void setIndex(String index) {
		this.index = index;
	}

	public String getPathName() {
		return pathName;
	}

	public void setPathName(String pathName) {
		this.pathName = pathName;
	}

	public Area getParent() {
		return parent;
	}

	public void setParent(Area parent) {
		this.parent = parent;
	}

	public String getParentId() {
		return parentId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	public EXGeoPoint getCenterPoint() {
		return centerPoint;
	}

	public void setCenterPoint(EXGeoPoint centerPoint) {
		this.centerPoint = centerPoint;
	}

	/**
	 * Ascending by index. A null index on either side throws NullPointerException.
	 */
	@Override
	public int compareTo(Area another) {
		// String order is case-sensitive by char value, so "B" sorts before "a", and "A" against
		// "C" gives -2.
		return index.compareTo(another.index);
	}
}
