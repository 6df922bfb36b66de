/*
 * Shows the device position on a map and keeps it current from the shared location provider. The
 * constructor seeds one LocationData from the provider's last known fix, if there is one, and
 * registers for updates. Each update overwrites that same object and hands it back through
 * setData. addToMap and removeFromMap pair adding the overlay to the map with listening, and
 * isAdded makes a repeated call do nothing.
 */
package com.ixradex.view.overlay;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.LocationData;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationOverlay;
import com.ixradex.common.EXLocationProvider;
import com.ixradex.utils.LogUtils;

/**
 * 定位图层
 * 
 */
public class ExiuLocationOverlay extends MyLocationOverlay implements EXLocationProvider.LocationListener {

    private MapView mapView;
    private LocationData locationData = null;
    /**
     * This is true between addToMap and removeFromMap, and it keeps either one from running twice
     * in a row.
     */
    private boolean isAdded;

    public ExiuLocationOverlay(MapView mapview) {
        super(mapview);
        mapView = mapview;
        // The object is created before the null check, so setData always receives one, holding
        // default values when no last fix exists.
        locationData = new LocationData();
        BDLocation location = EXLocationProvider.getInstance(mapview.getContext().getApplicationContext()).getLastLocation();
        if (location != null) {
            locationData.latitude = location.getLatitude();
            locationData.longitude = location.getLongitude();
            locationData.accuracy = location.getRadius();
            locationData.direction = location.getDerect();
        }
        // 设置定位数据
        setData(locationData);
        // The listener is registered at construction and again by addToMap. removeFromMap
        // unregisters it only if the overlay was added.
        EXLocationProvider.getInstance(mapview.getContext().getApplicationContext()).addListener(this);
    }

    public void addToMap() {
        if (!isAdded) {
            isAdded = true;
            EXLocationProvider.getInstance(mapView.getContext().getApplicationContext()).addListener(this);
            mapView.getOverlays().add(this);
        }
    }

    public void removeFromMap() {
        if (isAdded) {
            isAdded = false;
            EXLocationProvider.getInstance(mapView.getContext().getApplicationContext()).removeListener(this);
            mapView.getOverlays().remove(this);
        }
    }

    @Override
    public void onReceive(BDLocation location) {
        LogUtils.logMethod(location);
        // The same LocationData instance is updated in place and then passed to setData again, so
        // the overlay picks up the new values.
        if (locationData != null) {
            locationData.latitude = location.getLatitude();
            locationData.longitude = location.getLongitude();
            locationData.accuracy = location.getRadius();
            locationData.direction = location.getDerect();
            // 设置定位数据
            setData(locationData);
        }
    }
}
