/*
 * Input dialog that lets the user attach a location to the working entry. OK stores the last
 * location known to the GPS provider, and Skip stores no location. Either way the entry goes on
 * through inputDone to the next dialog.
 */
package com.lorrelin.loglibrary.ui;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorrelin.loglibrary.gps.LocationModel;
import com.lorrelin.loglibrary.logs.WorkingLogEntry;
import com.lorrelin.taglog.R;

/**
 * Lets the user attach the last known location to a working entry, or go on without one.
 */
public class GpsFragment2 extends BaseDialogFragment {

	public static GpsFragment2 newInstance(Bundle workingEntryBundle) {
		return withArguments(new GpsFragment2(), workingEntryBundle);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The title is read from a fresh copy of the entry; OK is wired through inflateInput to
		// storeInput.
		View view = inflateInput(inflater, container, R.layout.input_dialog_gps, getWorkingEntry().getLocationTitle());
		view.findViewById(R.id.input_dialog_skip).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				WorkingLogEntry entry = getWorkingEntry();
				// Skip bypasses storeInput and clears the location on purpose, so an earlier value
				// does not carry over.
				entry.setLocation(null);
				inputDone(entry);
			}
		});
		return view;
	}

	@Override
	protected void storeInput(WorkingLogEntry entry) {
		LocationManager manager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
		// This is the GPS provider's cached fix; it can be null with no fix yet, and then the
		// entry gets no location.
		Location last = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		entry.setLocation(last == null ? null : new LocationModel(last));
	}
}
