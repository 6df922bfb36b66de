package com.baidu.mapapi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

// Stand-in for the Baidu map SDK's BMapManager: the map engine. Nothing is rendered here, so init
// always succeeds and reports the key as valid (0) to its listener on the main thread.
public class BMapManager {
    public BMapManager(Context context) {
    }

    public boolean init(final MKGeneralListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onGetPermissionState(0);
            }
        });
        return true;
    }
}
