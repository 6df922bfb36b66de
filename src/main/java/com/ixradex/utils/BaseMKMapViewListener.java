/*
 * Lets a screen register for map view events while writing only the callbacks it uses.
 */
package com.ixradex.utils;

import com.baidu.mapapi.map.MKMapViewListener;

/**
 * Map view listener whose callbacks do nothing; override the ones needed.
 */
public class BaseMKMapViewListener implements MKMapViewListener {

	@Override
	public void onMapLoadFinish() {
	}
}
