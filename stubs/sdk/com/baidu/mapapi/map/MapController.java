// Stand-in for the Baidu map SDK's MapController: the stand-in MapView draws no tiles, so moving
// or zooming its view has nothing to change.
package com.baidu.mapapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MapController {

    public void setZoom(float zoomLevel) {
    }

    public void setCenter(GeoPoint point) {
    }

    public void animateTo(GeoPoint point) {
    }

    // Argument order as the callers give it: longitude span first.
    public void zoomToSpan(int lngSpanE6, int latSpanE6) {
    }
}
