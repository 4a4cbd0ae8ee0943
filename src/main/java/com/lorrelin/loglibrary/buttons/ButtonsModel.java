package com.lorrelin.loglibrary.buttons;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import com.google.gson.Gson;
import com.lorrelin.loglibrary.content.LogColumns;
import com.lorrelin.loglibrary.logs.WorkingLogEntry;
import com.lorrelin.loglibrary.model.input.GpsInput;
import com.lorrelin.loglibrary.model.input.Quantity;
import com.lorrelin.loglibrary.model.input.TextInput;
import com.lorrelin.loglibrary.provider.TagInfoContract;
import com.lorrelin.loglibrary.util.MyButton;

import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * Reads buttons and their inputs from the provider and saves their logs. A button's inputs are
 * kept in its columns as the stored values of their definitions (InputDefinition.getStoredValue);
 * an empty column asks nothing.
 */
public class ButtonsModel {

	private static final Gson gson = new Gson();

	public static List<MyButton> loadChildren(ContentResolver resolver, int parentId) {
		Uri children = TagInfoContract.ButtonInfo.buildButtonUri(parentId).buildUpon().appendPath("children").build();
		return load(resolver, children);
	}

	/**
	 * The button of the id, or null when there is none.
	 */
	public static MyButton loadButton(ContentResolver resolver, int buttonId) {
		List<MyButton> buttons = load(resolver, TagInfoContract.ButtonInfo.buildButtonUri(buttonId));
		return buttons.isEmpty() ? null : buttons.get(0);
	}

	private static List<MyButton> load(ContentResolver resolver, Uri uri) {
		Cursor c = resolver.query(uri, TagInfoContract.ButtonInfo.projection(), null, null, null);
		try {
			return MyButton.fromCursor(c);
		} finally {
			c.close();
		}
	}

	/**
	 * A working entry for the button that asks the inputs its definitions require.
	 */
	public static WorkingLogEntry createWorkingEntry(ContentResolver resolver, int buttonId) {
		Cursor c = resolver.query(TagInfoContract.ButtonInfo.buildButtonUri(buttonId),
				new String[] { "ButtonNumberTitle", "ButtonRatingTitle", "ButtonTextTitle", "ButtonGps" }, null, null, null);
		try {
			if (!c.moveToFirst())
				return new WorkingLogEntry(buttonId);
			Quantity quantity = read(c, 0, Quantity.class, read(c, 1, Quantity.class, Quantity.NULL));
			return new WorkingLogEntry(buttonId, quantity, read(c, 2, TextInput.class, TextInput.NULL),
					read(c, 3, GpsInput.class, GpsInput.NULL));
		} finally {
			c.close();
		}
	}

	private static <T> T read(Cursor c, int column, Class<T> type, T none) {
		String stored = c.getString(column);
		return stored == null ? none : gson.fromJson(stored, type);
	}

	/**
	 * Saves the bundle's working entry as a log of now.
	 */
	public static Uri saveLogEntry(Context context, Bundle workingEntryBundle) {
		WorkingLogEntry entry = workingEntryBundle.getParcelable(WorkingLogEntry.PARCEL_KEY);
		ContentResolver resolver = context.getContentResolver();
		return resolver.insert(LogColumns.CONTENT_URI,
				entry.toContentValues(resolver, entry.getButtonId(), new Date(), TimeZone.getDefault()));
	}
}
