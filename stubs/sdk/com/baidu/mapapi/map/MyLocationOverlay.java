// Stand-in for the Baidu map SDK's MyLocationOverlay: the layer marking the user's position.
package com.baidu.mapapi.map;

import android.graphics.drawable.Drawable;

public class MyLocationOverlay extends Overlay {
    private LocationData data;
    private Drawable marker;

    /**
     * mapView is ignored here; the SDK's overlay draws the fix on that map.
     */
    public MyLocationOverlay(MapView mapView) {
    }

    public void setData(LocationData data) {
        this.data = data;
    }

    public LocationData getMyLocation() {
        return data;
    }

    public void setMarker(Drawable marker) {
        this.marker = marker;
    }

    public Drawable getMarker() {
        return marker;
    }
}
