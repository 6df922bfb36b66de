// Stand-in for the Baidu map SDK's ItemizedOverlay: a layer of markers. A tap on an item's point
// (MapView.performTap) reaches onTap(index); a tap elsewhere reaches onTap(GeoPoint, MapView).
package com.baidu.mapapi.map;

import android.graphics.drawable.Drawable;

import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.List;

public class ItemizedOverlay<T extends OverlayItem> extends Overlay {
    private final Drawable defaultMarker;
    private final List<T> items = new ArrayList<T>();

    public ItemizedOverlay(Drawable defaultMarker, MapView mapView) {
        this.defaultMarker = defaultMarker;
    }

    public void addItem(T item) {
        if (item.getMarker() == null) {
            item.setMarker(defaultMarker);
        }
        items.add(item);
    }

    public T getItem(int index) {
        return items.get(index);
    }

    public int size() {
        return items.size();
    }

    // Nothing is drawn here: the item already holds its new marker.
    public void updateItem(T item) {
    }

    public void removeAll() {
        items.clear();
    }

    protected boolean onTap(int index) {
        return true;
    }

    public boolean onTap(GeoPoint point, MapView mapView) {
        return false;
    }

    @Override
    boolean dispatchTap(GeoPoint point, MapView mapView) {
        // The last added item is drawn on top, so it is hit first.
        for (int i = items.size() - 1; i >= 0; i--) {
            GeoPoint p = items.get(i).getPoint();
            // Only an exact match of the E6 coordinates hits an item here, whereas the real
            // overlay hit-tests the area the marker covers on screen.
            if (p.getLatitudeE6() == point.getLatitudeE6() && p.getLongitudeE6() == point.getLongitudeE6()) {
                return onTap(i);
            }
        }
        return onTap(point, mapView);
    }
}
