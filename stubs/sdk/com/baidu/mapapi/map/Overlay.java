// Stand-in for the Baidu map SDK's Overlay: a layer in MapView.getOverlays().
package com.baidu.mapapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class Overlay {
    // A tap on the map at point; true when this layer consumed it.
    boolean dispatchTap(GeoPoint point, MapView mapView) {
        return false;
    }
}
