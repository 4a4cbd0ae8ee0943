/*
 * Loads one log row from the provider into this screen: its category path and time are shown
 * read-only, while its number and text can be edited. Save writes the number and text back to the
 * same URI and then finishes the activity.
 */
package com.lorrelin.loglibrary.ui;

import android.app.Fragment;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.lorrelin.loglibrary.provider.TagInfoContract;
import com.lorrelin.taglog.R;

import java.text.DateFormat;
import java.util.Date;

/**
 * Shows the log whose id is in "com.lorrelin.loglibrary.extra.LOG_ROWID_STRING": its categories and
 * time, and its number and text for editing; Save writes them back and closes the screen.
 */
public class LogEditFragment extends Fragment {

	/**
	 * Read with getLong, so the argument has to be stored as a long; a missing key gives id 0.
	 */
	private static final String EXTRA_LOG_ID = "com.lorrelin.loglibrary.extra.LOG_ROWID_STRING";

	private EditText number;
	private EditText text;

	public static LogEditFragment newInstance(Bundle args) {
		LogEditFragment fragment = new LogEditFragment();
		fragment.setArguments(args);
		return fragment;
	}

	private Uri getLogUri() {
		return TagInfoContract.LogInfo.buildLogUri(getArguments().getLong(EXTRA_LOG_ID));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.log_edit, container, false);
		number = (EditText) view.findViewById(R.id.log_edit_number);
		text = (EditText) view.findViewById(R.id.log_edit_text);
		// Projection order matters: 0 to 3 are the categories, 4 the time, 5 the number and 6 the
		// text.
		Cursor c = getActivity().getContentResolver().query(getLogUri(),
				new String[] { "cat1", "cat2", "cat3", "cat4", "Milliseconds", "number", "text" }, null, null, null);
		try {
			// When no row matches, the fields stay empty, yet Save stays wired.
			if (c.moveToFirst()) {
				StringBuilder path = new StringBuilder();
				// Categories are joined until the first null; for example cat1 "Food" and cat2
				// "Fruit" with cat3 null give "Food / Fruit".
				for (int i = 0; i < 4 && !c.isNull(i); i++)
					path.append(i == 0 ? "" : " / ").append(c.getString(i));
				((TextView) view.findViewById(R.id.log_edit_categories)).setText(path);
				((TextView) view.findViewById(R.id.log_edit_time)).setText(
						DateFormat.getDateTimeInstance().format(new Date(c.getLong(4))));
				// A null number shows as empty; 3 shows as "3.0" because Double.toString is used.
				number.setText(c.isNull(5) ? "" : Double.toString(c.getDouble(5)));
				text.setText(c.getString(6));
			}
		} finally {
			c.close();
		}
		view.findViewById(R.id.log_edit_save).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				save();
				getActivity().finish();
			}
		});
		return view;
	}

	private void save() {
		ContentValues values = new ContentValues();
		String numberText = number.getText().toString();
		// A field with no digit ("", "-" or ".") stores null, which clears the number; "-2.5"
		// stores -2.5.
		values.put("number", TextUtils.isEmpty(numberText.replaceAll("[-.]", "")) ? null : Double.valueOf(numberText));
		values.put("text", text.getText().toString());
		// Only number and text are written, so the categories and time shown above are left
		// unchanged.
		getActivity().getContentResolver().update(getLogUri(), values, null, null);
	}
}
