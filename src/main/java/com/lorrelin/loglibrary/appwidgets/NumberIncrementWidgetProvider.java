/*
 * Builds the home-screen tile for a number-increment widget: a label, today's log count, and two
 * tap targets. Each tap target opens InputDialogsActivity with a working entry for the widget's
 * button, and the two differ only by action. getPersistence injects the widget-to-button store on
 * first use through the app component. sendConfigureBroadcast sends the same action string that
 * getConfigureAction returns, so the two must change together.
 */
package com.lorrelin.loglibrary.appwidgets;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.RemoteViews;

import com.lorrelin.loglibrary.TapLogApp;
import com.lorrelin.loglibrary.appwidgets.persistence.WidgetButtonPersistence;
import com.lorrelin.loglibrary.buttons.ButtonsModel;
import com.lorrelin.loglibrary.logs.WorkingLogEntry;
import com.lorrelin.loglibrary.util.MyButton;
import com.lorrelin.taglog.R;

import javax.inject.Inject;

/**
 * Widget provider whose tiles add to or take from a button's number: each hands the button's
 * working entry to InputDialogsActivity, which logs it or deletes today's latest log.
 */
public class NumberIncrementWidgetProvider extends MyWidgetProvider {

	/**
	 * Filled by the app component, not at construction; read it through getPersistence, which runs
	 * the injection while the field is still null.
	 */
	@Inject public WidgetButtonPersistence persistence;

	@Override
	protected WidgetButtonPersistence getPersistence(Context context) {
		if (persistence == null)
			TapLogApp.getInstance(context).getComponent().injectNumberIncrementWidgetProvider(this);
		return persistence;
	}

	@Override
	protected RemoteViews buildRemoteViews(Context context, MyButton button, int widthTiles, int heightTiles,
			int widthDp, int heightDp) {
		RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_number_increment);
		WidgetLabelHelper helper = new WidgetLabelHelper(context, button);
		// Label first, then sub-label; the sub-label step runs a content query for today's count,
		// so building the views waits on that query on the calling thread.
		helper.applyLabel(context, views);
		helper.applySubLabel(context, views);
		views.setOnClickPendingIntent(R.id.widgetIncrement, inputIntent(context, button, "com.lorrelin.taglog.INCREMENT"));
		views.setOnClickPendingIntent(R.id.widgetDecrement, inputIntent(context, button, "com.lorrelin.taglog.DECREMENT"));
		return views;
	}

	private PendingIntent inputIntent(Context context, MyButton button, String action) {
		Bundle entry = new Bundle();
		// The working entry is created now, when the views are built, and travels as a Bundle
		// inside the extra; a tap hands over this snapshot, not one made at tap time.
		entry.putParcelable(WorkingLogEntry.PARCEL_KEY,
				ButtonsModel.createWorkingEntry(context.getContentResolver(), button.getButtonId()));
		Intent intent = new Intent(context, InputDialogsActivity.class).setAction(action)
				.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("com.inputdialog.WORKING_ENTRY", entry);
		// The data Uri keeps the intents of different buttons apart, so each keeps its own extras.
		intent.setData(Uri.parse("taplog://widget/button/" + button.getButtonId()));
		// Request code 0 is shared by every button, so only the action and the data Uri tell these
		// PendingIntents apart. FLAG_UPDATE_CURRENT overwrites the extras of a matching earlier
		// one, so each rebuild refreshes the stored snapshot.
		return PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
	}

	@Override
	protected String getConfigureAction() {
		return "com.lorrelin.taglog.appwidgets.CONFIGURE_INCREMENT_NUMBER_WIDGET";
	}

	public static void sendConfigureBroadcast(Context context, int appWidgetId, int buttonId) {
		Intent intent = new Intent("com.lorrelin.taglog.appwidgets.CONFIGURE_INCREMENT_NUMBER_WIDGET");
		intent.putExtra("com.lorrelin.widget.ID", appWidgetId);
		intent.putExtra("com.lorrelin.widget.BUTTON_ID", buttonId);
		context.getApplicationContext().sendBroadcast(intent);
	}
}
