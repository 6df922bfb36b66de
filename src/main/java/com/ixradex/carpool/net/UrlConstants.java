/*
 * Holds the server API endpoint addresses, each built when the class initializes by appending a
 * path to URL_BASE_NORMAL. modifyToHttpsUrl and modifyToNormalUrl swap between that base and
 * URL_BASE, which moves any endpoint between the plain and HTTPS domains.
 */
package com.ixradex.carpool.net;

import com.ixradex.carpool.ExiuApplication;

public class UrlConstants {
	
	/**
	 * HTTPS base; modifyToHttpsUrl derives each endpoint's HTTPS address with it.
	 */
	public static final String URL_BASE = ExiuApplication.DOMAIN_HTTPS +"/api";
	/**
	 * Plain base, declared before the endpoint constants below that concatenate it.
	 */
	public static final String URL_BASE_NORMAL = ExiuApplication.DOMAIN +"/api";
	
	/**
	 * 获取分享内容
	 */
	public static final String URL_GET_SHARE_CONTENT = URL_BASE_NORMAL + "/Share/GetShareById";
	
	/**
	 * 获取可拼车的出发时间点
	 */
	public static final String URL_CAR_POOL_GET_TIMES = URL_BASE_NORMAL + "/Carpool/QueryCarpoolSchedule";
	/**
	 * 获取拼车日期列表
	 */
	public static final String URL_CAR_POOL_GET_DATE_LIST = URL_BASE_NORMAL + "/Carpool/QueryCarpoolDateRange";
	/**
	 * 发布车友
	 */
	public static final String URL_CAR_POOL_PUBLISH = URL_BASE_NORMAL + "/Carpool/AddCarpool";
	/**
	 * 获取车友列表
	 */
	public static final String URL_CAR_POOL_GET_USER_LIST = URL_BASE_NORMAL + "/Carpool/QueryCarpoolByUserId";
	/**
	 * 删除车友
	 */
	public static final String URL_CAR_POOL_DELETE = URL_BASE_NORMAL + "/Carpool/DeleteCarpool";
	
	
	/**
	 * 获取省份
	 */
	public static final String URL_CITY_GET_PROVINCES = URL_BASE_NORMAL + "/Code/GetProvince";
	
	/**
	 * 获取所有可拼车市级列表
	 */
	public static final String URL_CITY_GET_CITY_BY_PROVINCE = URL_BASE_NORMAL + "/Code/GetCity";
	/**
	 * 获取所有可拼车区级列表
	 */
	public static final String URL_CITY_GET_COUNTY_GEO = URL_BASE_NORMAL + "/Code/GetGeoCounty";
	/**
	 * 获取所有可拼车区级列表
	 */
	public static final String URL_CITY_GET_COUNTY_ADMIN = URL_BASE_NORMAL + "/Code/GetAdministrativeCounty";
	
	/**
	 * 拼车搜索
	 */
	public static final String URL_CAR_POOL_SEARCH = URL_BASE_NORMAL + "/Carpool/SearchCarpool";
	
	/**
	 * 添加用户行为
	 */
	public static final String URL_ADD_USER_EVENT = URL_BASE_NORMAL + "/UserEvent/AddUserEvent";
	
	/**
	 * 根据区县编号获取下属所有街道
	 */
	public static final String URL_GEO_AREA_CODE = URL_BASE_NORMAL + "/Code/GetGeoAreaCode";
	
	/**
	 * 检查版本
	 */
	public static final String URL_CHECK_VERSION = URL_BASE_NORMAL + "/System/QueryLastedSoft";
	/**
	 * 替换原始地址为https地址
	 */
	public static String modifyToHttpsUrl( String oldUrl ){
		// String.replace swaps every occurrence, not just a leading prefix. For example,
		// URL_BASE_NORMAL + "/Code/GetCity" becomes URL_BASE + "/Code/GetCity", and a URL without
		// the plain base comes back unchanged.
		return oldUrl.replace(URL_BASE_NORMAL, URL_BASE);
	}
	/**
	 * 替换https地址为原始非https地址
	 */
	public static String modifyToNormalUrl( String oldUrl ){
		// This is the reverse swap, so a URL passed through both methods returns to its original
		// form. A null oldUrl throws NullPointerException.
		return oldUrl.replace(URL_BASE, URL_BASE_NORMAL);
	}

}
