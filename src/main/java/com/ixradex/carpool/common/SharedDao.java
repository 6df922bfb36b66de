/*
 * Stores a few app settings in one private SharedPreferences file: a first-launch flag, a
 * share-notice flag, a number of driving years, and start and end areas kept as name and code
 * pairs. Private typed helpers read with a default and write with commit(). The public methods map
 * each setting to a fixed key.
 */
package com.ixradex.carpool.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixradex.model.Area;
import com.ixradex.utils.StringUtils;

public class SharedDao {
	
	private static final String FILE_NAME = "exiu_shared_dao";
	
	private Context mContext;
	
	public SharedDao(Context ctx){
		this.mContext = ctx.getApplicationContext();
	}
	
	/**
	 * commit() writes the file synchronously and returns whether it worked; the public savers
	 * ignore that result.
	 */
	private boolean putInt(String key,int value){
		SharedPreferences sp = getSharedPreferences();
		return sp.edit().putInt(key, value).commit();
	}
	
	private int  getInt(String key,int defaultValue){
		SharedPreferences sp = getSharedPreferences();
		return sp.getInt(key, defaultValue);
	}
	
	private boolean putString(String key,String value){
		SharedPreferences sp = getSharedPreferences();
		return sp.edit().putString(key, value).commit();
	}
	
	private String getString(String key,String defaultValue){
		SharedPreferences sp = getSharedPreferences();
		return sp.getString(key, defaultValue);
	}
	
	private boolean putBoolean(String key,boolean value){
		SharedPreferences sp = getSharedPreferences();
		return sp.edit().putBoolean(key, value).commit();
	}
	
	private boolean getBoolean(String key,boolean defaultValue){
		SharedPreferences sp = getSharedPreferences();
		return sp.getBoolean(key, defaultValue);
	}
	
	private SharedPreferences getSharedPreferences(){
		return mContext.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
	}
	
	public boolean isFirstLaunchApp(){
		// Reads true until false has been stored, so a fresh install counts as a first launch.
		return getBoolean("first_in_app", true);
	}
	
	public void setFirstLaunchApp(boolean status){
		putBoolean("first_in_app", status);
	}
	
	public void saveDriverYear(int value){
		this.putInt("car_pool_driver_year", value);
	}
	
	public int readDriverYear(int defaultValue){
		return this.getInt("car_pool_driver_year", defaultValue);
	}
	
	/**
	 * Name and code are written as two separate commits. A null value removes the key, which later
	 * reads back as the default and hides the area.
	 */
	public void saveStartArea(Area area){
		this.putString("car_pool_start_area_name", area.getName());
		this.putString("car_pool_start_area_code", area.getCode());
	}
	
	public Area getStartArea(){
		Area area = null;
		String tempName = this.getString("car_pool_start_area_name", "");
		String tempCode = this.getString("car_pool_start_area_code", "");
		// Both parts must be non-blank; for example, a saved name with an empty code gives null
		// rather than a half-filled Area. Only the name and code are restored.
		if(StringUtils.isNotBlank(tempCode) && StringUtils.isNotBlank(tempName)){
			area = new Area();
			area.setName(tempName);
			area.setCode(tempCode);
		}
		return area;
	}
	
	public void saveEndArea(Area area){
		this.putString("car_pool_end_area_name", area.getName());
		this.putString("car_pool_end_area_code", area.getCode());
	}
	
	/**
	 * Same rules as getStartArea, using the end keys.
	 */
	public Area getEndArea(){
		Area area = null;
		String tempName = this.getString("car_pool_end_area_name", "");
		String tempCode = this.getString("car_pool_end_area_code", "");
		if(StringUtils.isNotBlank(tempCode) && StringUtils.isNotBlank(tempName)){
			area = new Area();
			area.setName(tempName);
			area.setCode(tempCode);
		}
		return area;
	}
	
	public boolean isNotifyShare(){
		// Reads true until turned off.
		return getBoolean("notify_share", true);
	}
	
	public void setNotifyShare(boolean value){
		putBoolean("notify_share", value);
	}
	

}
