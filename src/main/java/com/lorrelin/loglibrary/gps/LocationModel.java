package com.lorrelin.loglibrary.gps;

import android.location.Location;

/**
 * A location attached to a log.
 */
public class LocationModel {

	public final double latitude;
	public final double longitude;
	public final float accuracy;

	public LocationModel(double latitude, double longitude, float accuracy) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.accuracy = accuracy;
	}

	public static LocationModel from(Location location) {
		return new LocationModel(location.getLatitude(), location.getLongitude(), location.getAccuracy());
	}
}
