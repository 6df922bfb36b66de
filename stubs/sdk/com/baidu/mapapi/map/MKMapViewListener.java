// Stand-in for the Baidu map SDK's MKMapViewListener: map view events given to regMapViewListener.
package com.baidu.mapapi.map;

/**
 * The SDK's listener also has onMapMoveFinish and other callbacks.
 */
public interface MKMapViewListener {
    // The map has loaded and overlays can be attached.
    void onMapLoadFinish();
}
