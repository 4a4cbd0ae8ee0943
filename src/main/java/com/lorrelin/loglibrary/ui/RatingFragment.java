/*
 * Collects a star rating for the working entry in a dialog titled with the entry's quantity title.
 * storeInput copies the bar's value into the entry's quantity, so ratings share the numeric field
 * that NumberFragment fills.
 */
package com.lorrelin.loglibrary.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;

import com.lorrelin.loglibrary.logs.WorkingLogEntry;
import com.lorrelin.taglog.R;

/**
 * Asks a rating of one to five stars, stored as the entry's number.
 */
public class RatingFragment extends BaseDialogFragment {

	private RatingBar rating;

	public static RatingFragment newInstance(Bundle workingEntryBundle) {
		return withArguments(new RatingFragment(), workingEntryBundle);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflateInput(inflater, container, R.layout.input_dialog_rating, getWorkingEntry().getQuantityTitle());
		rating = (RatingBar) view.findViewById(R.id.input_dialog_value);
		return view;
	}

	@Override
	protected void storeInput(WorkingLogEntry entry) {
		// RatingBar returns a float, which widens exactly, so four stars store 4.0. Unlike
		// NumberFragment, this always stores a value and never null.
		entry.setQuantity((double) rating.getRating());
	}
}
