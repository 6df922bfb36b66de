// Stand-in for the Baidu map SDK's MKGeneralListener: the engine's key and network reports (0 = ok).
package com.baidu.mapapi;

public interface MKGeneralListener {
    void onGetNetworkState(int iError);

    void onGetPermissionState(int iError);
}
