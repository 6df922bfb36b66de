/*
 * Turns repeated location fixes into a City and, where it can, an Area, and reports them to a
 * listener. location() starts a periodic location client once, and each fix reaches
 * mBDLocationListener. The listener acts only when the city name differs from the last resolved
 * city. It looks the city up locally and matches the district name in its area list. On a match it
 * fetches the area's geo record on a worker thread and reports the result on the main thread.
 * locationCity is the state shared between fixes and is reset when the fetch fails, and destory()
 * stops updates.
 */
package com.ixradex.carpool.common;

import android.content.Context;
import android.os.Handler;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.LocationClientOption.LocationMode;
import com.ixradex.carpool.net.NetRequester;
import com.ixradex.model.Area;
import com.ixradex.model.City;
import com.ixradex.utils.CityUtil;
import com.ixradex.utils.LogUtils;

import java.util.Iterator;

public class AreaLocationHelper {
		
	LocationClient mLocationClient = null;
	
	private Context mContext;
	
	private Handler uiHandler = null;
	
	/**
	 * Last resolved city. A later fix with the same city name is ignored, so only a change of city
	 * leads to a new report.
	 */
	private City locationCity = null;
	private Area locationArea = null;
	
	private BDLocationListener mBDLocationListener = new BDLocationListener() {
		
		@Override
		public void onReceivePoi(BDLocation location) {
		}
		
		@Override
		public void onReceiveLocation(BDLocation location) {
			
			LogUtils.logMethod(location.toString());
			
			final String province = location.getProvince();
			String cityName = location.getCity();
			final String areaName = location.getDistrict();
			
			// Example: fixes in city A, then A again, report once; a fix in city B replaces
			// locationCity and clears locationArea before matching again.
			if(locationCity==null || !locationCity.getName().equals(cityName)){
				// If this lookup gives null, nothing is reported, and the null makes the next fix
				// try again.
				locationCity = CityUtil.getInstance(mContext).getCityByName(cityName); 
				locationArea = null;

				if(locationCity!=null){
				
					if(locationCity.getAreaList()!=null && locationCity.getAreaList().size()>0){
						// Linear scan; the first area whose name equals the district wins.
						Iterator<Area> iterator = locationCity.getAreaList().iterator();
						
						while(iterator.hasNext()){
							Area item = iterator.next();
							if(item.getName().equals(areaName)){
								locationArea = item;
								break;
							}
						}
					}
					
					if(locationArea==null){
						// With no district match, the city itself fills the Area argument, so the
						// listener gets a city-level result.
						onLocationAreaListener.onLocation(province,locationCity,locationCity);
					}
					else{
						final String areaCode = locationArea.getCode();
						// The area lookup is a network call, so it runs off the main thread. Its
						// result is posted back through uiHandler.
						new Thread(new Runnable() {
							
							@Override
							public void run() {
								try {
									final Area geoArea = new NetRequester(mContext).getGeoAreaCode(areaCode);
									
									uiHandler.post(new Runnable() {
										
										@Override
										public void run() {
											
											// A null result reports nothing and keeps
											// locationCity, unlike an exception, so fixes in the
											// same city are not retried.
											if(geoArea!=null){
												// Links the fetched area to the resolved city as its
												// parent, with the city name as its path name.
												geoArea.setPathName(locationCity.getName());
												geoArea.setParent(locationCity);
												onLocationAreaListener.onLocation(province,locationCity,geoArea);
											}
											
										}
									});
									
									
								} catch (Exception e) {
									// On failure the city is forgotten, so the next fix in it is
									// worked on again.
									e.printStackTrace();
									uiHandler.post(new Runnable() {
										
										@Override
										public void run() {
											locationCity = null;
										}
									});
								}
							}
						}).start();
					}					
					
				}
			}
			
		}
	};
	
	/**
	 * uiHandler binds to the Looper of the constructing thread, so build this helper on the main
	 * thread.
	 */
	public AreaLocationHelper(Context ctx){
		this.mContext = ctx.getApplicationContext();
		this.uiHandler =  new Handler();
	}
	
	
	/**
	 * After the first call this does nothing, even after destory(), because mLocationClient is
	 * never cleared.
	 */
	public void location(){
		if (mLocationClient == null) { // 只初始化一次即可

			mLocationClient = new LocationClient(mContext);
			LocationClientOption option = new LocationClientOption();
			option.setOpenGps(false);// 是否打开gps进行定位
			option.setIsNeedAddress(true);/* 需要地址信息 */
			option.setCoorType("bd09ll");/* 设置坐标类型 */
			option.setScanSpan(1000);	/* 设置请求间隔时间 */
			
			option.disableCache(true);
			option.setLocationMode(LocationMode.Hight_Accuracy);
			mLocationClient.setLocOption(option);
			
			mLocationClient.start();
			mLocationClient.requestLocation();
			mLocationClient.registerLocationListener(mBDLocationListener);
		}
		
	}
	
	public void destory(){
		if(mLocationClient!=null){
			mLocationClient.unRegisterLocationListener(mBDLocationListener);
			mLocationClient.stop();
		}
	}
		
	public interface OnLocationAreaListener{
		public void onLocation(String province,City city,Area area);
	}
	

	/**
	 * Must be set before the first fix arrives, because the callbacks call it without a null
	 * check.
	 */
	private OnLocationAreaListener onLocationAreaListener = null;
	
	public OnLocationAreaListener getOnLocationAreaListener() {
		return onLocationAreaListener;
	}
	
	public void setOnLocationAreaListener(
			OnLocationAreaListener onLocationAreaListener) {
		this.onLocationAreaListener = onLocationAreaListener;
	}

}
