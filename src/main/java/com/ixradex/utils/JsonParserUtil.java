/*
 * Converts org.json objects into the app's model types: car brands or series, paging data and
 * pictures. String fields are read through readString, which replaces missing or JSON-null values
 * with a default.
 */
package com.ixradex.utils;

import com.ixradex.model.CarBrand;
import com.ixradex.model.Page;
import com.ixradex.model.Picture;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonParserUtil {

	/**
	 * Returns null, not an empty list, when the array has no elements.
	 */
	public static List<CarBrand> formCarSericesArray(JSONArray jArray)
			throws JSONException {
		List<CarBrand> dataList = null;
		if (jArray.length() > 0) {
			dataList = new ArrayList<CarBrand>();
			for (int i = 0; i < jArray.length(); i++) {
				dataList.add(formCarSericesJson(jArray.getJSONObject(i)));
			}
		}
		return dataList;
	}

	private static CarBrand formCarSericesJson(JSONObject jsonObject)
			throws JSONException {
		// carCode is required, and getInt throws if it is absent. The name prefers carSeriesName
		// and falls back to carBrandName. If both are null or missing, the name is left unset.
		CarBrand carSeries = new CarBrand();
		carSeries.setId(jsonObject.getInt("carCode"));
		if (!jsonObject.isNull("carSeriesName")) {
			carSeries.setName(jsonObject.optString("carSeriesName"));
		} else if (!jsonObject.isNull("carBrandName")) {
			carSeries.setName(jsonObject.optString("carBrandName"));
		}
		return carSeries;
	}

	public static <T> Page<T> parserPage(Page<T> page,
			JSONObject jPage) throws JSONException {
		// All four fields are required. The same page object passed in is filled and returned.
		page.setPageNo(jPage.getInt("pageNo"));
		page.setPageSize(jPage.getInt("pageSize"));
		page.setPageCount(jPage.getInt("pageCount"));
		page.setRecordCount(jPage.getInt("recordCount"));
		return page;
	}

	public static String readString(JSONObject jObj, String name)
			throws JSONException {
		// Falls back to an empty string.
		return readString(jObj, name, "");
	}

	/**
	 * defaultValue is returned when the key is absent or holds JSON null.
	 */
	public static String readString(JSONObject jObj, String name, String defaultValue)
			throws JSONException {
		return jObj.isNull(name) ? defaultValue : jObj.getString(name);
	}

	public static List<Picture> parsePictureArray(JSONArray jArray)
			throws JSONException {
		// A null or empty array gives null rather than an empty list.
		List<Picture> picList = null;
		if (null != jArray && jArray.length() > 0) {
			picList = new ArrayList<Picture>();
			for (int i = 0; i < jArray.length(); i++) {
				picList.add(parsePicture(jArray.getJSONObject(i)));
			}
		}
		return picList;
	}

	public static Picture parsePicture(JSONObject jPic) throws JSONException {
		Picture picture =new Picture();
		picture.setPicpath(readString(jPic, "picPath"));
		// optBoolean yields false when isCover is missing.
		picture.setIsCover(jPic.optBoolean("isCover"));
		picture.setSubject(readString(jPic, "subject"));
		return picture;
	}

}
