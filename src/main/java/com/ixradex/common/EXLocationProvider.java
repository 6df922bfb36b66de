/*
 * Wraps a Baidu LocationClient in one shared instance that starts locating as soon as it is
 * created, repeating every 60 seconds, and tracks the user's city. Each fix that carries a city
 * name becomes the last location and is sent to every registered LocationListener. If that name
 * also matches a known City, its code is saved through EXShareDao and a local broadcast with
 * ACTION_LOCATION_CITY is sent. The city getters fall back in order: selected city, located city,
 * then the code saved in EXShareDao, which has its own default. destory stops the client and
 * clears the listeners.
 */
package com.ixradex.common;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.ixradex.model.City;
import com.ixradex.model.EXGeoPoint;
import com.ixradex.utils.CityUtil;
import com.ixradex.utils.LogUtils;
import com.ixradex.utils.StringUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.ReentrantLock;

public class EXLocationProvider {

    /**
     * 60000 ms between location requests.
     */
    private final static int DEFAULT_LOCATION_TIME_SPAN = 1000 * 60;


    /**
     * Only guards construction in getInstance; destory does not take it.
     */
    public static ReentrantLock lock = new ReentrantLock();

    private static EXLocationProvider instance = null;

    private Context mContext = null;
    public LocationClient mLocationClient;
    /**
     * Null until the first fix with a non-blank city name; getLastLocationPoint substitutes fixed
     * coordinates meanwhile.
     */
    private BDLocation mLastLocation = null;//最近一次位置信息

    /**
     * Seeded in init from the saved code; replaced by each fix whose city name resolves to a City.
     */
    private City mLocationCity = null;// 当前定位到的城市


    /**
     * Copy-on-write so a listener can add or remove listeners from inside onReceive without
     * breaking the iteration in onReceiveLocation.
     */
    private List<LocationListener> listenerList = new CopyOnWriteArrayList<LocationListener>();

    /**
     * Construction calls init, so the first getInstance call also starts location updates.
     */
    private EXLocationProvider(Context context) {
        mContext = context.getApplicationContext();
        init();
    }

    public static EXLocationProvider getInstance(Context context) {
        if (instance == null) {
            lock.lock();
            if (instance == null) {
                instance = new EXLocationProvider(context);
            }
            lock.unlock();
        }
        return instance;
    }

    private void init() {
        // mBDLocationListener is already set here, because field initializers run before the
        // constructor body even though it is declared further down.
        mLocationClient = new LocationClient(mContext); // 声明LocationClient类
        mLocationClient.registerLocationListener(mBDLocationListener); // 注册监听函数
        // mLocationCity is still null at this point, so this reads the city code last saved in
        // EXShareDao.
        mLocationCity = getUserLocationCity();
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(false); // 是否打开GPS
        option.setIsNeedAddress(true);
        option.setCoorType("bd09ll"); // 设置返回值的坐标类型。
        option.setScanSpan(DEFAULT_LOCATION_TIME_SPAN); // 设置发起定位请求的间隔时间为60000ms
        option.disableCache(true);
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        mLocationClient.setLocOption(option);
        mLocationClient.start();// 开始定位服务
        // Asks for a fix right after starting.
        mLocationClient.requestLocation();
    }

    /**
     * Clears the instance so the next getInstance builds a new client; this object's client is set
     * to null, so it must not be used afterwards.
     */
    public void destory() {
        instance = null;
        mLocationClient.unRegisterLocationListener(mBDLocationListener);
        mLocationClient.stop();
        listenerList.clear();
        mLocationClient = null;
    }

    public BDLocation getLastLocation() {
        return mLastLocation;
    }

    /**
     * 获取上次定位点 如果为空，返回默认坐标
     */
    public EXGeoPoint getLastLocationPoint() {
        EXGeoPoint point;
        if (mLastLocation == null) {
            // Fixed fallback coordinates used before any fix arrives; both branches get the same
            // title.
            point = new EXGeoPoint(39.92998577808, 116.39564503788);
        } else {
            point = new EXGeoPoint(mLastLocation.getLatitude(),
                    mLastLocation.getLongitude());
        }
        point.setTitle("我的位置");
        return point;
    }

    /**
     * 获取定位到的城市 如果没有，返回上次保存的城市 如果都没有，返回默认城市(410100)
     */
    public City getUserLocationCity() {
        // With no fix yet, this looks up the saved code; EXShareDao returns "410100" when none was
        // ever saved.
        if (mLocationCity == null) {
            return CityUtil.getInstance(mContext).getCityByCode(new EXShareDao(mContext).getUserLocationCity());
        }
        return mLocationCity;
    }

    /**
     * getUserSelectCity
     *
     * @return
     */
    public City getUserSelectCity() {
        // Null when no city was ever chosen or the saved code is blank.
        String code = new EXShareDao(mContext).getUserSelectCity();
        if (StringUtils.isNotBlank(code)) {
            return CityUtil.getInstance(mContext).getCityByCode(code);
        }
        return null;
    }

    /**
     * setUserSelectCity
     *
     */
    public void setUserSelectCity(City city) {
        // city must be non-null; only its code is stored, and getUserSelectCity resolves it again
        // through CityUtil.
        new EXShareDao(mContext).saveUserSelectCity(city.getCode());
    }

    /**
     * 获取用户当前选择的城市 如果没有，返回当前定位的城市
     */
    public City getUserSearchCity() {
        // Example: no saved selection gives null here, so the located (or saved located) city is
        // used.
        City searchCity = getUserSelectCity();
        if (searchCity == null) {
            searchCity = getUserLocationCity();
        }
        return searchCity;
    }

    private BDLocationListener mBDLocationListener = new BDLocationListener() {

        @Override
        public void onReceivePoi(BDLocation location) {

        }

        @Override
        public void onReceiveLocation(BDLocation location) {
            // Fixes without a city name are ignored entirely: the last location is not updated and
            // no listener is called.
            String cityName = location.getCity();
            LogUtils.logMethod(cityName + ":" + location.getAddrStr());
            if (StringUtils.isNotBlank(cityName)) {
                mLastLocation = location;
                // An unknown city name still updates mLastLocation and notifies listeners, but
                // nothing is saved or broadcast.
                City city = CityUtil.getInstance(mContext).getCityByName(cityName);
                if(city != null){
                    mLocationCity = city;
                    EXShareDao dao = new EXShareDao(mContext);
                    dao.saveUserLocationCity(mLocationCity.getCode());
                    LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(mContext.getApplicationContext());
                    Intent intent = new Intent(ExiuActions.ACTION_LOCATION_CITY);  //自己定义的action
                    broadcastManager.sendBroadcast(intent);
                }

                // Listeners receive one copy built with the BDLocation copy constructor, not the
                // object the SDK passed in.
                BDLocation tmpLocation = new BDLocation(location);
                if (listenerList != null) {
                    for (LocationListener listener : listenerList) {
                        listener.onReceive(tmpLocation);
                    }
                }
            }
        }
    };

    public interface LocationListener {
        public void onReceive(BDLocation location);
    }

    /**
     * Duplicates, compared with equals, are ignored, so a listener is notified once per fix.
     */
    public void addListener(LocationListener listener) {
        if (!listenerList.contains(listener)) {
            listenerList.add(listener);
        }
    }

    /**
     * Does nothing if the listener was never added.
     */
    public void removeListener(LocationListener listener) {
        listenerList.remove(listener);
    }
}
