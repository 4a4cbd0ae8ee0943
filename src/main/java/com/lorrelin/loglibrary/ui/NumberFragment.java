/*
 * Collects a number for the working entry in a dialog. onCreateView inflates the number layout,
 * titled with the entry's quantity title, and keeps its field. storeInput reads that field back
 * into the entry's quantity.
 */
package com.lorrelin.loglibrary.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.lorrelin.loglibrary.logs.WorkingLogEntry;
import com.lorrelin.taglog.R;

/**
 * Asks the number of a working entry; a field with no digit (empty, a lone "-" or ".") stores no number.
 */
public class NumberFragment extends BaseDialogFragment {

	private EditText number;

	public static NumberFragment newInstance(Bundle workingEntryBundle) {
		return withArguments(new NumberFragment(), workingEntryBundle);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflateInput(inflater, container, R.layout.input_dialog_number, getWorkingEntry().getQuantityTitle());
		number = (EditText) view.findViewById(R.id.input_dialog_value);
		return view;
	}

	@Override
	protected void storeInput(WorkingLogEntry entry) {
		String value = number.getText().toString();
		// Stripping every '-' and '.' before the emptiness test sends "", "-", "." or "-." to null
		// instead of Double.valueOf. "-1.5" leaves "15", so it is parsed and stored as -1.5.
		entry.setQuantity(TextUtils.isEmpty(value.replaceAll("[-.]", "")) ? null : Double.valueOf(value));
	}
}
