// Stand-in for the Baidu map SDK's MapView: a plain ViewGroup that draws no tiles. It keeps the
// overlays, the centre/zoom/span set through its controller, and shows popups as child views.
package com.baidu.mapapi.map;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.baidu.mapapi.BMapManager;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.List;

public class MapView extends FrameLayout {
    private final MapController controller = new MapController(this);
    private final List<Overlay> overlays = new ArrayList<Overlay>();
    GeoPoint center;
    float zoomLevel;
    int latSpanE6;
    int lngSpanE6;

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MapController getController() {
        return controller;
    }

    // onMapLoadFinish is posted on the main thread; it runs once the view is attached to a window.
    public void regMapViewListener(BMapManager manager, final MKMapViewListener listener) {
        post(new Runnable() {
            @Override
            public void run() {
                listener.onMapLoadFinish();
            }
        });
    }

    public List<Overlay> getOverlays() {
        return overlays;
    }

    public void refresh() {
        invalidate();
    }

    // A tap on the map at point, as a finger would give it: the top overlay first.
    public boolean performTap(GeoPoint point) {
        List<Overlay> layers = new ArrayList<Overlay>(overlays);
        for (int i = layers.size() - 1; i >= 0; i--) {
            if (layers.get(i).dispatchTap(point, this)) {
                return true;
            }
        }
        return false;
    }

    public GeoPoint getMapCenter() {
        return center;
    }

    public float getZoomLevel() {
        return zoomLevel;
    }

    public int getLatitudeSpan() {
        return latSpanE6;
    }

    public int getLongitudeSpan() {
        return lngSpanE6;
    }

    // Nothing is rendered, so pausing and resuming have nothing to stop or start.
    public void onPause() {
    }

    public void onResume() {
    }

    public void onSaveInstanceState(Bundle outState) {
        outState.putFloat("mapview_zoom", zoomLevel);
        if (center != null) {
            outState.putIntArray("mapview_center", new int[]{center.getLatitudeE6(), center.getLongitudeE6()});
        }
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
        zoomLevel = savedInstanceState.getFloat("mapview_zoom", zoomLevel);
        int[] c = savedInstanceState.getIntArray("mapview_center");
        if (c != null) {
            center = new GeoPoint(c[0], c[1]);
        }
    }

    public void destroy() {
        overlays.clear();
        removeAllViews();
    }
}
