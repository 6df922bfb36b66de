/*
 * Sets up process-wide state at startup: it attaches the crash handler and creates the Baidu map
 * manager once, keeping it only if initialization succeeds. Map network-state callbacks arrive in
 * an inner listener, which forwards them to every listener registered through addMapListener and
 * logs two known error codes. The static constants and the province cache are shared across the
 * app.
 */
package com.ixradex.carpool;

import android.app.Application;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.MKGeneralListener;
import com.ixradex.model.Province;
import com.ixradex.utils.CrashHandler;
import com.ixradex.utils.LogUtils;
import com.ixradex.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义的应用程序类
 */
public class ExiuApplication extends Application {

	
	public static String DOMAIN = "http://api.service.example";
	public static String DOMAIN_HTTPS="https://api.service.example";
	public static final int APP_SOFT_ID = 5;
	
	public static final String DOWN_LOAD_URL = "https://gl.service.example/ApkC/app.apk"; //下载安装包地址
	
	/**
	 * A static cache, so it lives as long as the process and is shared by every caller; nothing
	 * here fills it.
	 */
	public static List<Province> listProvince; // 缓存省份城市信息
	
	/**发布拼车发送广播的Action*/
	public static final String ACTION_PUBLISH_CARPOOL_SUCCESS = "com.ixradex.carowner.CARPOOL_PUBLISH_SUCCESS";
	/**选择在线时从不拼车*/
	public static final String ACTION_NEVER_SEND = "com.ixradex.carowner.ACTION_NEVER_SEND";
	/**完成分享*/
	public static final String ACTION_SHARE_FINISHED = "com.ixradex.carowner.ACTION_SHARE_FINISHED";
	/**分享的结果*/
	public static final  String DATA_SHARE_RESULT = "com.ixradex.carowner.DATA_SHARE_RESULT";
	/**发送退出应用的广播*/
	public static final String ACTION_EXIT_APP = "com.ixradex.carowner.ACTION_EXIT_APP";
	
	public static final int SOFT_ID = 10 ;
	private BMapManager mBMapManager = null;
	private List<MKGeneralListener> mapListenerList = new ArrayList<MKGeneralListener>();
	
	public static final boolean DEBUG = BuildConfig.DEBUG;
	
	@Override
	public void onCreate() {
		super.onCreate();
		
		LogUtils.logMethod(this);
		
		CrashHandler crashHandler = CrashHandler.getInstance(this);
		crashHandler.attach();
		
		// Creates the map manager eagerly so it is ready before any screen asks for it.
		getBMapManager();
		
	}
	
	public void exit() {
	}
	
	public BMapManager getBMapManager(){
		// If an earlier init failed, the field is still null, so each later call tries again.
		if(mBMapManager==null) initBMapManager();
		return mBMapManager;
	}
	private void initBMapManager(){
		if(mBMapManager==null){
			BMapManager manager = new BMapManager(this);
			// The manager is kept only when init returns true; on failure a toast is shown and
			// callers of getBMapManager receive null.
			if(manager.init(new MKGeneralListenerImpl())){
				mBMapManager = manager;
			}else{
				ToastUtil.showToast(getApplicationContext(), "地图初始化错误!");
			}
		}
	}
	
	public void addMapListener(MKGeneralListener mkGeneralListener){
		// Duplicates are ignored, so a listener is called once per event however often it
		// registers.
		if(!mapListenerList.contains(mkGeneralListener)){
			mapListenerList.add(mkGeneralListener);
		}
	}
	public void removeMapListener(MKGeneralListener mkGeneralListener){
		mapListenerList.remove(mkGeneralListener);
	}
	
	@Override
	public void onTerminate() {
		super.onTerminate();
	}
	
	private class MKGeneralListenerImpl implements MKGeneralListener {
		@Override
		public void onGetPermissionState(int iError) {
			// 非零值表示key验证未通过
			if (iError != 0) {
				LogUtils.logMethod("授权Key错误:"+iError);
			}
		}
		@Override
		public void onGetNetworkState(int iError) {
			// 非零值表示网络错误
			for(MKGeneralListener listener :new ArrayList<MKGeneralListener>(mapListenerList)){
				listener.onGetNetworkState(iError);
			}
			if (iError == 2) {
				LogUtils.logMethod("网络出错啦");
			}else if(iError==3){
				LogUtils.logMethod("输入正确的检索条件！");
			}
		}
	}
}
