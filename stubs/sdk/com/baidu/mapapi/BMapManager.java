// Stand-in for the Baidu map SDK's BMapManager: the map engine. Nothing is rendered here, so init
// always succeeds and reports the key as valid (0) to its listener on the main thread; a change of
// the network state is given with reportNetworkState.
package com.baidu.mapapi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class BMapManager {
    private MKGeneralListener generalListener;

    public BMapManager(Context context) {
    }

    public boolean init(final MKGeneralListener listener) {
        generalListener = listener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onGetPermissionState(0);
            }
        });
        return true;
    }

    // What the engine reports when the network state changes (0 ok, 2 network error, 3 bad query).
    public void reportNetworkState(int iError) {
        if (generalListener != null) {
            generalListener.onGetNetworkState(iError);
        }
    }
}
