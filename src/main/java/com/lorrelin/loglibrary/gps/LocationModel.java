package com.lorrelin.loglibrary.gps;

import android.location.Location;

/**
 * A location attached to a log.
 */
public class LocationModel {

	public final double latitude;
	public final double longitude;

	public LocationModel(Location location) {
		latitude = location.getLatitude();
		longitude = location.getLongitude();
	}
}
