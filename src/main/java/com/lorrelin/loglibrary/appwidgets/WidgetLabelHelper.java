/*
 * Puts the button's label into a widget's label view and, in the sub-label, the count of that
 * button's logs whose Milliseconds fall within today.
 */
package com.lorrelin.loglibrary.appwidgets;

import android.content.Context;
import android.database.Cursor;
import android.widget.RemoteViews;

import com.lorrelin.loglibrary.content.LogColumns;
import com.lorrelin.loglibrary.plot.model.TimeRange;
import com.lorrelin.loglibrary.util.MyButton;
import com.lorrelin.taglog.R;

/**
 * Writes a button's label, and under it the count of its logs today, into a widget's views.
 */
public class WidgetLabelHelper {

	/**
	 * Public and mutable so a caller can point the label at another view id before calling
	 * applyLabel.
	 */
	public int labelViewId = R.id.widgetLabel;

	private final MyButton button;

	public WidgetLabelHelper(Context context, MyButton button) {
		this.button = button;
	}

	public void applyLabel(Context context, RemoteViews views) {
		views.setTextViewText(labelViewId, button.getLabel());
	}

	public void applySubLabel(Context context, RemoteViews views) {
		TimeRange today = TimeRange.ofDaysAgo(0);
		String[] args = { Integer.toString(button.getButtonId()), Long.toString(today.start), Long.toString(today.end) };
		Cursor c = context.getContentResolver().query(LogColumns.CONTENT_URI, new String[] { "_id" },
				"buttonId=? AND Milliseconds >= ? AND Milliseconds < ?", args, null);
		int count;
		try {
			count = c.getCount();
		} finally {
			c.close();
		}
		views.setTextViewText(R.id.widgetSubLabel, context.getString(R.string.widget_sub_label, count));
	}
}
