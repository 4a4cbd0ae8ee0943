/*
 * Holds a button id and three working inputs (quantity, text, location) built from the button's
 * definitions. Callers use the needs*Input methods to find which dialogs to show, create those
 * dialogs, and pass the results to the setters. toContentValues then turns the entry into a Log
 * row. Between dialogs the entry travels as a Parcelable, with each input written as a Gson JSON
 * string. The row's cat columns come from walking the button's parent chain through the content
 * resolver.
 */
package com.lorrelin.loglibrary.logs;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.lorrelin.loglibrary.gps.LocationModel;
import com.lorrelin.loglibrary.model.input.GpsInput;
import com.lorrelin.loglibrary.model.input.GpsInput.WorkingGpsInput;
import com.lorrelin.loglibrary.model.input.Quantity;
import com.lorrelin.loglibrary.model.input.Quantity.WorkingQuantity;
import com.lorrelin.loglibrary.model.input.TextInput;
import com.lorrelin.loglibrary.model.input.TextInput.WorkingTextInput;
import com.lorrelin.loglibrary.provider.TagInfoContract;
import com.lorrelin.loglibrary.ui.BaseDialogFragment;

import java.util.Date;
import java.util.TimeZone;

/**
 * A log of one button being made: the button id and the values of the button's inputs, filled in
 * one by one by the input dialogs before the log is saved. Travels between them in a Bundle.
 */
public class WorkingLogEntry implements Parcelable {

	public static final String EXTRA_KEY = "com.lorrelin.loglibrary.logs.WorkingLogEntry.EXTRA";
	/**
	 * ButtonsModel.saveLogEntry reads the entry from its Bundle under this key.
	 */
	public static final String PARCEL_KEY = "com.lorrelin.loglibrary.logs.WorkingLogEntry.PARCEL";

	/**
	 * One shared Gson both writes the inputs into the parcel and reads them back.
	 */
	private static final Gson gson = new Gson();

	private final int buttonId;
	private final WorkingQuantity quantity;
	private final WorkingTextInput text;
	private final WorkingGpsInput location;

	/**
	 * An entry that asks nothing.
	 */
	public WorkingLogEntry(int buttonId) {
		// These are the same NULL values ButtonsModel uses for empty columns. This entry therefore
		// matches a button whose input columns are all empty.
		this(buttonId, Quantity.NULL, TextInput.NULL, GpsInput.NULL);
	}

	public WorkingLogEntry(int buttonId, Quantity quantity, TextInput text, GpsInput location) {
		// Each definition is wrapped in a new working input, which then holds the value set by its
		// dialog.
		this(buttonId, new WorkingQuantity(quantity), new WorkingTextInput(text), new WorkingGpsInput(location));
	}

	private WorkingLogEntry(int buttonId, WorkingQuantity quantity, WorkingTextInput text, WorkingGpsInput location) {
		this.buttonId = buttonId;
		this.quantity = quantity;
		this.text = text;
		this.location = location;
	}

	/**
	 * Boxed from the int field, so the result is never null.
	 */
	public Integer getButtonId() {
		return buttonId;
	}

	public String getQuantityTitle() {
		return quantity.title;
	}

	public String getTextTitle() {
		return text.title;
	}

	public String getLocationTitle() {
		return location.title;
	}

	public void setQuantity(Double value) {
		quantity.setValue(value);
	}

	public void setText(String value) {
		text.setValue(value);
	}

	public void setLocation(LocationModel value) {
		location.setValue(value);
	}

	/**
	 * True as soon as any one of the three inputs is required.
	 */
	public boolean hasInputs() {
		return needsNumberInput() || needsTextInput() || needsChoiceInput();
	}

	public boolean needsNumberInput() {
		return quantity.inputRequired();
	}

	public boolean needsTextInput() {
		return text.inputRequired();
	}

	/**
	 * The location is a choice: the user attaches the current location or leaves it out.
	 */
	public boolean needsChoiceInput() {
		return location.inputRequired();
	}

	public BaseDialogFragment createNumberDialog(Bundle data) {
		return quantity.getInputDialog(data);
	}

	public BaseDialogFragment createTextDialog(Bundle data) {
		return text.getInputDialog(data);
	}

	public BaseDialogFragment createChoiceDialog(Bundle data) {
		return location.getInputDialog(data);
	}

	/**
	 * The Log row of this entry, made at the given time for the given button, with the labels of
	 * the button's path from the top level as its categories.
	 */
	public ContentValues toContentValues(ContentResolver resolver, int buttonId, Date date, TimeZone timeZone) {
		// The row uses the buttonId argument, not the entry's own field. ButtonsModel passes
		// entry.getButtonId(), so the two agree on that path.
		ContentValues values = new ContentValues();
		values.put("buttonId", buttonId);
		values.put("Milliseconds", date.getTime());
		// The zone's offset from UTC in milliseconds at that instant, so daylight saving is
		// included. For example, UTC+2 gives 7200000.
		values.put("timezoneOffset", timeZone.getOffset(date.getTime()));
		values.put("number", quantity.getValue());
		values.put("text", text.getValue());
		LocationModel where = location.getValue();
		// With no location set, latitude and longitude are left out of the row entirely.
		if (where != null) {
			values.put("latitude", where.latitude);
			values.put("longitude", where.longitude);
		}
		putCategories(values, resolver, buttonId);
		return values;
	}

	/**
	 * The method climbs to the top before writing, so the top-level button becomes cat1 and the
	 * given button the deepest level. It returns the level it wrote. Example: button 7 under 3
	 * under top-level 1, whose parent is 0, gives cat1 = 1's text, cat2 = 3's and cat3 = 7's.
	 */
	private static int putCategories(ContentValues values, ContentResolver resolver, int buttonId) {
		if (buttonId == 0)
			return 0;
		String label;
		int parent;
		Cursor c = resolver.query(TagInfoContract.ButtonInfo.buildButtonUri(buttonId),
				new String[] { "ButtonText", "ButtonParent" }, null, null, null);
		try {
			// A missing row ends the climb like a parent of 0, so the levels below it number from
			// 1.
			if (!c.moveToFirst())
				return 0;
			label = c.getString(0);
			parent = c.getInt(1);
		} finally {
			// The cursor is closed before recursing, so only one cursor is open at a time however
			// deep the path is.
			c.close();
		}
		int level = putCategories(values, resolver, parent) + 1;
		// Log has category columns only up to cat4, so a path from the top may be at most four
		// buttons deep.
		values.put("cat" + level, label);
		return level;
	}

	//region Parcelable
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(buttonId);
		// The inputs are written in quantity, text, location order, and createFromParcel reads
		// them in that same order. The two must change together.
		dest.writeString(gson.toJson(quantity));
		dest.writeString(gson.toJson(text));
		dest.writeString(gson.toJson(location));
	}

	public static final Creator<WorkingLogEntry> CREATOR = new Creator<WorkingLogEntry>() {
		@Override
		public WorkingLogEntry createFromParcel(Parcel source) {
			// The private constructor keeps the rebuilt working inputs, with their set values,
			// instead of wrapping them again from definitions.
			return new WorkingLogEntry(source.readInt(), gson.fromJson(source.readString(), WorkingQuantity.class),
					gson.fromJson(source.readString(), WorkingTextInput.class),
					gson.fromJson(source.readString(), WorkingGpsInput.class));
		}

		@Override
		public WorkingLogEntry[] newArray(int size) {
			return new WorkingLogEntry[size];
		}
	};
	//endregion
}
