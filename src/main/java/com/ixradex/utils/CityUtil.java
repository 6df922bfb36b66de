/*
 * Builds an in-memory tree of provinces, their cities and each city's counties from an XML
 * resource, keeps it in a static cache, and looks cities up in it by code or by name. getInstance
 * hands out one shared object that holds the application context. getProvinces parses and sorts
 * the tree on first use, and the lookups call getProvinces, so either one can start the parse.
 * clear() drops the cache, so the next call parses again. A second loader builds the same
 * hierarchy from a JSON asset, reading the asset's bytes through readStream.
 */
package com.ixradex.utils;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;

import com.ixradex.model.Area;
import com.ixradex.model.City;
import com.ixradex.model.EXGeoPoint;
import com.ixradex.model.Province;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

/**
 * @Description 城市工具类
 * 
 */
public class CityUtil {

	/**
	 * Used to reach resources and assets. When the object is built through getInstance this is
	 * always the application context.
	 */
	private Context mContext = null;

	private CityUtil(Context applicContext) {
		this.mContext = applicContext;
	}

	private static final Object SINGLE_LOCK = new Object();

	private static CityUtil instance = null;

	/**
	 * Double-checked locking creates the instance once. Only the first caller's context is used,
	 * and it is reduced to the application context so the singleton does not hold on to an
	 * Activity.
	 */
	public static CityUtil getInstance(Context context) {
		if (null == instance) {
			synchronized (SINGLE_LOCK) {
				if (null == instance) {
					instance = new CityUtil(context.getApplicationContext());
				}
			}
		}
		return instance;
	}

	/**
	 * Static cache of the sorted tree. getProvinces fills it and clear empties it, and every
	 * instance shares it.
	 */
	private static List<Province> provinceList = null;

	/**
	 * Matched with contains() against XML element names, and also used as the keys of the nested
	 * arrays in the JSON asset.
	 */
	private static final String PROVINCE = "Province";
	private static final String CITY = "City";
	private static final String COUNTY = "County";

	/**
	 * Keys of the code, first-letter and name fields of every JSON node.
	 */
	private static final String CODE = "AreaCode";
	private static final String INDEX = "FirstLetter";
	private static final String NAME = "AreaName";

	/**
	 * Precondition: each Province, City and County element is followed by child elements in a
	 * fixed order. That order is code, name and first letter, and a City also has longitude and
	 * then latitude. Each field is read by position, so reordering or inserting a child shifts
	 * every later value.
	 */
	private List<Province> parseXml() throws Exception {
		List<Province> provinceList = null;
		Province province = null;
		List<City> citysList = null;
		City city = null;
		List<Area> areaList = null;
		Area area = null;

		Resources res = mContext.getResources();
		XmlResourceParser xmlParser = res
				.getXml(ResUtils.getXmlIdentifier(mContext, "area"));
		// 每个字段标签后用nextTag/next跳到其文本内容
		for (int type = xmlParser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = xmlParser
				.next()) {
			switch (type) {
			case XmlPullParser.START_DOCUMENT:
				// The loop starts from getEventType(), so START_DOCUMENT arrives first and the
				// list exists before any START_TAG adds to it.
				provinceList = new ArrayList<Province>();
				break;
			case XmlPullParser.START_TAG:
				// County does not contain the text City, so the three branches do not overlap.
				if (xmlParser.getName().contains(PROVINCE)) {
					citysList = new ArrayList<City>();
					province = new Province();
					// The empty list is attached before any City is read. Cities added to it later
					// are therefore visible through the province.
					province.setCityList(citysList);
					provinceList.add(province);
					// nextTag() moves to the first child's start tag and next() moves to its text.
					// Each later field needs two nextTag() calls, one for the previous child's end
					// tag and one for the next start tag, followed by next().
					xmlParser.nextTag();
					xmlParser.next();
					province.setCode(xmlParser.getText());

					xmlParser.nextTag();
					xmlParser.nextTag();
					xmlParser.next();
					province.setName(xmlParser.getText());

					xmlParser.nextTag();
					xmlParser.nextTag();
					xmlParser.next();
					province.setIndex(xmlParser.getText());

				} else if (xmlParser.getName().contains(CITY)) {
					city = new City();
					areaList = new ArrayList<Area>();
					city.setAreaList(areaList);
					city.setParent(province);
                    // Precondition: a Province element must come before any City, because province
                    // is still null until then.
                    city.setParentId(province.getCode());
					xmlParser.nextTag();
					xmlParser.next();
					city.setCode(xmlParser.getText());

					xmlParser.nextTag();
					xmlParser.nextTag();
					xmlParser.next();
					city.setName(xmlParser.getText());

					xmlParser.nextTag();
					xmlParser.nextTag();
					xmlParser.next();
					city.setIndex(xmlParser.getText());

					xmlParser.nextTag();
					xmlParser.nextTag();
					xmlParser.next();
					// Non-numeric text makes Double.valueOf throw NumberFormatException. The
					// exception leaves parseXml and is caught in getProvinces.
					double lng = Double.valueOf(xmlParser.getText());

					xmlParser.nextTag();
					xmlParser.nextTag();
					xmlParser.next();
					double lat = Double.valueOf(xmlParser.getText());

					// Longitude is read before latitude, but EXGeoPoint takes latitude first, so
					// the arguments are swapped here.
					city.setCenterPoint(new EXGeoPoint(lat, lng));
					citysList.add(city);
				} else if (xmlParser.getName().contains(COUNTY)) {
					// A County joins the most recently seen City, and takes its code as parentId.
					area = new Area();
					area.setParent(city);
                    area.setParentId(city.getCode());
					xmlParser.nextTag();
					xmlParser.next();
					area.setCode(xmlParser.getText());

					xmlParser.nextTag();
					xmlParser.nextTag();
					xmlParser.next();
					area.setName(xmlParser.getText());

					xmlParser.nextTag();
					xmlParser.nextTag();
					xmlParser.next();
					area.setIndex(xmlParser.getText());

					areaList.add(area);
				}
				break;
			default:
				break;
			}
		}
		return provinceList;
	}

	/**
	 * @Description 解析Json
	 */
	private List<Province> parseJson() {
		// Unlike parseXml, this loader sets no parentId. A city without Lng or Lat is logged and
		// keeps no center point, and a node with a missing or empty child array gets no child list
		// at all.
		List<Province> provinceList = new ArrayList<Province>();
		InputStream is = null;
		try {
			is = mContext.getAssets().open("citys.json");
			// The asset is decoded as UTF-8 after all of it has been read into memory.
			String jsonStr = new String(readStream(is), "utf-8");
			JSONArray jProvinceList = new JSONArray(jsonStr);
			int proviceSize = jProvinceList.length();
			for (int i = 0; i < proviceSize; i++) {
				JSONObject jProvince = jProvinceList.getJSONObject(i);
				Province province = new Province();
				province.setCode(jProvince.getString(CODE));
				province.setIndex(jProvince.getString(INDEX));
				province.setName(jProvince.getString(NAME));

				JSONArray jCityList = jProvince.optJSONArray(CITY);
				if (null != jCityList && jCityList.length() > 0) {
					int citySize = jCityList.length();

					List<City> cityList = new ArrayList<City>();
					for (int j = 0; j < citySize; j++) {
						JSONObject jCity = jCityList.getJSONObject(j);
						City city = new City();
						city.setCode(jCity.getString(CODE));
						city.setIndex(jCity.getString(INDEX));
						city.setName(jCity.getString(NAME));
						city.setParent(province);
						if (jCity.isNull("Lng") || jCity.isNull("Lat")) {
							LogUtils.logMethod(city.getName() + "没有中心点");
						} else {
							city.setCenterPoint(new EXGeoPoint(jCity
									.getDouble("Lat"), jCity.getDouble("Lng")));
						}
						JSONArray jCountyList = jCity.optJSONArray(COUNTY);
						if (null != jCountyList && jCountyList.length() > 0) {
							int countySize = jCountyList.length();
							List<Area> areaList = new ArrayList<Area>();
							for (int k = 0; k < countySize; k++) {
								JSONObject jArea = jCountyList.getJSONObject(k);
								Area area = new Area();
								area.setCode(jArea.getString(CODE));
								area.setIndex(jArea.getString(INDEX));
								area.setName(jArea.getString(NAME));
								area.setParent(city);
								areaList.add(area);
							}
							city.setAreaList(areaList);
						}
						cityList.add(city);
					}
					province.setCityList(cityList);
				}
				// A province is added only after all its cities are read. A JSONException partway
				// through therefore drops that province, and the provinces before it are still
				// returned.
				provinceList.add(province);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		} finally {
			if (null != is) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return provinceList;
	}

	/**
	 * Copies the stream in 1024-byte chunks until read() returns -1. The input stream is not
	 * closed here, so the caller must close it. Closing a ByteArrayOutputStream has no effect, and
	 * toByteArray still works afterwards.
	 */
	public static byte[] readStream(InputStream inStream) throws IOException {
		ByteArrayOutputStream outSteam = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len = -1;
		while ((len = inStream.read(buffer)) != -1) {
			outSteam.write(buffer, 0, len);
		}
		outSteam.flush();
		outSteam.close();
		return outSteam.toByteArray();
	}

	/**
	 * @Description 清空缓存
	 */
	public synchronized void clear() {
		// The list is emptied before the field is cleared, so a list returned earlier by
		// getProvinces also becomes empty.
		if (null != provinceList) {
			provinceList.clear();
			provinceList = null;
		}
	}

	/**
	 * @Description 获取省份列表（首次调用时从XML解析并排序）
	 */
	public synchronized List<Province> getProvinces() {
		// If parsing throws, the trace is printed, the field stays null and null is returned, and
		// the next call tries again. On success, sorting uses Province's natural ordering.
		if (null == provinceList) {
			try {
				provinceList = parseXml();
				Collections.sort(provinceList);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return provinceList;
	}

	/**
	 * @Description 根据城市代码获取城市
	 * @param cityCode
	 * @return
	 */
	public City getCityByCode(String cityCode) {
		// A blank code returns null without loading anything. Otherwise provinces are scanned in
		// sorted order and the first city with an equal code is returned. Counties are not
		// searched.
		if (!StringUtils.isBlank(cityCode)) {
			List<Province> provinces = getProvinces();
			for (Province province : provinces) {
				if (CollectionUtils.isNotEmpty(province.getCityList())) {
					List<City> citys = province.getCityList();
					for (City city : citys) {
						if (city.getCode().equals(cityCode)) {
							return city;
						}
					}
				}
			}
		}
		return null;
	}

	/**
	 * @Description 根据城市名称获取城市
	 * @param cityName
	 * @return
	 */
	public City getCityByName(String cityName) {
		// Same scan as getCityByCode, using exact, case-sensitive name equality.
		if (!StringUtils.isBlank(cityName)) {
			List<Province> provinces = getProvinces();
			for (Province province : provinces) {
				if (CollectionUtils.isNotEmpty(province.getCityList())) {
					List<City> citys = province.getCityList();
					for (City city : citys) {
						if (city.getName().equals(cityName)) {
							return city;
						}
					}
				}
			}
		}
		return null;
	}
}
