/*
 * Serializable map coordinate stored as integer microdegrees, with an optional title and
 * description, that converts to and from the map library's GeoPoint. A value of -1 on either axis
 * marks the point as unset.
 */
package com.ixradex.model;

import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.io.Serializable;

/**
 * 地图上的坐标点
 */
public class EXGeoPoint implements Serializable {
	public static final int DEFALT = -1;
	private static final long serialVersionUID = 1L;

	/**
	 * A real coordinate of exactly -1 microdegree on either axis is also reported as not valid.
	 */
	public boolean isValidPoint(){
		return latE6!=DEFALT&&lngE6!=DEFALT;
	}
	public EXGeoPoint() {
		this.latE6 = DEFALT;
		this.lngE6 = DEFALT;
	}

	
	/**
	 * Scales degrees by one million and truncates toward zero, e.g. 39.9151237 becomes 39915123.
	 */
	public EXGeoPoint(double latitude, double longitude) {
		latE6 = (int) (latitude * 1E6);
		lngE6 = (int) (longitude * 1E6);
	}

	/**
	 * Integer arguments select this overload, so new EXGeoPoint(39, 116) means microdegrees, not
	 * degrees.
	 */
	public EXGeoPoint(int latitudeE6,int longitudeE6) {
		this.latE6=latitudeE6;
		this.lngE6=longitudeE6;
	}
	
	public int getLngE6() {
		return lngE6;
	}

	public void setLngE6(int lngE6) {
		this.lngE6 = lngE6;
	}

	public int getLatE6() {
		return latE6;
	}

	public void setLatE6(int latE6) {
		this.latE6 = latE6;
	}

	public EXGeoPoint(EXGeoPoint point) {
		this.latE6 = point.latE6;
		this.lngE6 = point.lngE6;
		this.title = point.title;
		this.desc = point.desc;
	}

	/**
	 * Copies only the coordinates; title and desc stay null.
	 */
	public EXGeoPoint(GeoPoint mapCenter) {
		latE6 = mapCenter.getLatitudeE6();
		lngE6 = mapCenter.getLongitudeE6();
	}

	protected int latE6;
	protected int lngE6;

	public GeoPoint toGeoPont() {
		return new GeoPoint(latE6, lngE6);
	}

	private String title;
	private String desc;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}
}
