// Stand-in for the Baidu location SDK's LocationClient: the device's position. The fix is the
// system property baidu.location.fix, "latitude,longitude,province,city,district", read at each
// delivery; without it there is no fix and no callback. Fixes are delivered on the main thread
// after start() or requestLocation(), then every scan span while started.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    public static final String FIX_PROPERTY = "baidu.location.fix";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final Runnable scan = new Runnable() {
        @Override
        public void run() {
            deliver();
            if (started && option.scanSpan > 0) {
                handler.postDelayed(this, option.scanSpan);
            }
        }
    };

    /**
     * The context is ignored; positions come from the system property, not from Baidu's location
     * service on the device.
     */
    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        started = true;
        requestLocation();
    }

    public void requestLocation() {
        if (started) {
            handler.removeCallbacks(scan);
            handler.post(scan);
        }
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(scan);
    }

    private void deliver() {
        String fix = System.getProperty(FIX_PROPERTY);
        if (fix == null || fix.trim().length() == 0) {
            return;
        }
        String[] f = fix.split(",", -1);
        BDLocation location = new BDLocation();
        location.latitude = Double.parseDouble(f[0].trim());
        location.longitude = Double.parseDouble(f[1].trim());
        if (option.needAddress && f.length >= 5) {
            location.province = f[2].trim();
            location.city = f[3].trim();
            location.district = f[4].trim();
            location.addrStr = location.province + location.city + location.district;
        }
        for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
            listener.onReceiveLocation(location);
        }
    }
}
