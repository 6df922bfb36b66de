// Stand-in for the Baidu map SDK's MapController: moves the view of its MapView (read back through
// MapView.getMapCenter, getZoomLevel, getLatitudeSpan, getLongitudeSpan).
package com.baidu.mapapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MapController {
    private final MapView mapView;

    MapController(MapView mapView) {
        this.mapView = mapView;
    }

    public void setZoom(float zoomLevel) {
        mapView.zoomLevel = zoomLevel;
    }

    public void setCenter(GeoPoint point) {
        mapView.center = point;
    }

    public void animateTo(GeoPoint point) {
        mapView.center = point;
    }

    // Argument order as the callers give it: longitude span first.
    public void zoomToSpan(int lngSpanE6, int latSpanE6) {
        mapView.lngSpanE6 = lngSpanE6;
        mapView.latSpanE6 = latSpanE6;
    }
}
