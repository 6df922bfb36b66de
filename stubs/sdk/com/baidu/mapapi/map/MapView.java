// Stand-in for the Baidu map SDK's MapView: a plain ViewGroup that draws no tiles. It keeps the
// overlays and shows popups as child views.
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
    private final MapController controller = new MapController();
    private final List<Overlay> overlays = new ArrayList<Overlay>();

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
        // This only redraws this view and its popup children, since overlays draw nothing here;
        // the SDK's refresh redraws the map with its overlays.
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

    // Nothing is rendered, so pausing and resuming have nothing to stop or start, and there is no
    // view state to save.
    public void onPause() {
    }

    public void onResume() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
    }

    public void destroy() {
        overlays.clear();
        removeAllViews();
    }
}
