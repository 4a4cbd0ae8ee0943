/*
 * Collects free text for the working entry in a dialog titled with the entry's text title.
 * onCreateView keeps the field, and storeInput copies its contents into the entry's text.
 */
package com.lorrelin.loglibrary.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.lorrelin.loglibrary.logs.WorkingLogEntry;
import com.lorrelin.taglog.R;

/**
 * Asks the text of a working entry.
 */
public class TextFragment extends BaseDialogFragment {

	private EditText text;

	public static TextFragment newInstance(Bundle workingEntryBundle) {
		return withArguments(new TextFragment(), workingEntryBundle);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflateInput(inflater, container, R.layout.input_dialog_text, getWorkingEntry().getTextTitle());
		text = (EditText) view.findViewById(R.id.input_dialog_value);
		return view;
	}

	@Override
	protected void storeInput(WorkingLogEntry entry) {
		// There is no emptiness check here, unlike NumberFragment, so a blank field stores the
		// empty string rather than null.
		entry.setText(text.getText().toString());
	}
}
