/*
 * Draws the device's position on a map and, while autoUpdate is true, keeps it current from
 * EXLocationProvider. addToMap adds the overlay once, sets the marker, seeds the position from the
 * provider's last fix and registers the overlay as a listener. removeFromMap unregisters it and
 * takes it off the map. onReceive copies each fix's latitude, longitude, radius and direction into
 * the one reused LocationData and passes it to setData.
 */
package com.ixradex.carpool.view;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.LocationData;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationOverlay;
import com.ixradex.carpool.R;
import com.ixradex.common.EXLocationProvider;
import com.ixradex.utils.LogUtils;

public class ExiuLocationOverlay extends MyLocationOverlay implements
		EXLocationProvider.LocationListener {
	private MapView mapView;
	private boolean isAdded;
	private LocationData locationData = null;
	/**
	 * Read by both addToMap and removeFromMap. Changing it while the overlay is on the map makes
	 * removal follow the new value, not the one used when adding.
	 */
	private boolean autoUpdate = true;

	public ExiuLocationOverlay(MapView mapView) {
		super(mapView);
		this.mapView = mapView;
		locationData = new LocationData();
	}

	public void setAutoUpdate(boolean autoUpdate) {
		this.autoUpdate = autoUpdate;
	}

	public void addToMap() {
		if (!isAdded) {
			isAdded = true;
			mapView.getOverlays().add(this);
			setMarker(mapView.getResources().getDrawable(R.drawable.my_location));
			if (autoUpdate) {
				BDLocation lastLocation = EXLocationProvider.getInstance(
						mapView.getContext().getApplicationContext())
						.getLastLocation();
				// With no earlier fix, the marker has no position until the first onReceive call.
				if (lastLocation != null) {
					locationData.latitude = lastLocation.getLatitude();
					locationData.longitude = lastLocation.getLongitude();
					locationData.accuracy = lastLocation.getRadius();
					locationData.direction = lastLocation.getDerect();
					setData(locationData);
				}
				EXLocationProvider.getInstance(
						mapView.getContext().getApplicationContext())
						.addListener(this);
			}
		}
	}

	public void removeFromMap() {
		if (isAdded) {
			isAdded = false;
			if (autoUpdate) {
				EXLocationProvider.getInstance(
						mapView.getContext().getApplicationContext())
						.removeListener(this);
			}
			mapView.getOverlays().remove(this);
		}
	}

	@Override
	public void onReceive(BDLocation location) {
		LogUtils.logMethod(location);
		// locationData is set in the constructor, so this check passes on every call and each fix
		// updates the shown position.
		if (locationData != null) {
			locationData.latitude = location.getLatitude();
			locationData.longitude = location.getLongitude();
			locationData.accuracy = location.getRadius();
			locationData.direction = location.getDerect();
			setData(locationData);
		}
	}
}
