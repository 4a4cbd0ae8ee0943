/*
 * Builds the home-screen widget view for a single button and sends each tap to the main activity
 * as a widget button click. The persistence is injected on the first call to getPersistence.
 * sendConfigureBroadcast posts the same action string that getConfigureAction returns, carrying
 * the widget id and the chosen button id.
 */
package com.lorrelin.loglibrary.appwidgets;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.RemoteViews;

import com.lorrelin.loglibrary.Taglog;
import com.lorrelin.loglibrary.TapLogApp;
import com.lorrelin.loglibrary.appwidgets.persistence.WidgetButtonPersistence;
import com.lorrelin.loglibrary.ui.ButtonsFragment;
import com.lorrelin.loglibrary.util.MyButton;
import com.lorrelin.taglog.R;

import javax.inject.Inject;

public class ButtonWidgetProvider extends MyWidgetProvider {

	/**
	 * Filled by the app component's injector, so it stays null until getPersistence first runs.
	 */
	@Inject public WidgetButtonPersistence persistence;

	@Override
	protected WidgetButtonPersistence getPersistence(Context context) {
		// Injection happens lazily on the first call, and later calls return the same field.
		if (persistence == null)
			TapLogApp.getInstance(context).getComponent().injectButtonWidgetProvider(this);
		return persistence;
	}

	@Override
	protected RemoteViews buildRemoteViews(Context context, MyButton button, int widthTiles, int heightTiles, int widthDp,
			int heightDp) {
		String packageName = context.getPackageName();
		// Widgets narrower than two tiles get the compact layout: widthTiles 1 gives the small
		// layout, while 2 or more gives the normal one.
		boolean small = widthTiles < 2;

		int layoutId = small ? R.layout.widget_button_normal_small : R.layout.widget_button_normal;

		RemoteViews views = new RemoteViews(packageName, layoutId);

		WidgetLabelHelper helper = new WidgetLabelHelper(context, button);
		helper.labelViewId = R.id.widgetLabelLarge;
		helper.applyLabel(context, views);

		Intent intent = new Intent(context, Taglog.class);

		// These flags clear any existing task, so a tap starts the main activity fresh with the
		// click action rather than resuming an older screen.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
				.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(ButtonsFragment.ACTION_WIDGET_BUTTON_CLICK);

		Bundle extras = new Bundle();
		// The tapped button's id travels under EXTRA_WIDGET_BUTTON so the receiving activity can
		// tell which button was pressed.
		extras.putInt(ButtonsFragment.EXTRA_WIDGET_BUTTON, button.getButtonId());
		intent.putExtras(extras);

		// each intent must have a unique Uri or else Extra will be overwritten
		intent.setData(Uri.parse("http://example" + button.getButtonId() + System.currentTimeMillis()));

		// Every widget uses request code 0 with FLAG_UPDATE_CURRENT. PendingIntents whose intents
		// compare equal are therefore updated in place, which is why the data URI above mixes in
		// the button id and the build time.
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

		views.setOnClickPendingIntent(R.id.widgetLayout, pendingIntent);
		return views;
	}

	@Override
	protected String getConfigureAction() {
		return "com.lorrelin.taglog.appwidgets.CONFIGURE_BUTTON_WIDGET";
	}

	/**
	 * Sent through the application context, and a null application context throws
	 * NullPointerException instead of silently sending nothing.
	 */
	public static void sendConfigureBroadcast(Context context, int appWidgetId, int buttonId) {
		Context applicationContext = context.getApplicationContext();
		if (applicationContext == null)
			throw new NullPointerException("Application Context null");
		Intent intent = new Intent("com.lorrelin.taglog.appwidgets.CONFIGURE_BUTTON_WIDGET");
		intent.putExtra("com.lorrelin.widget.ID", appWidgetId);
		intent.putExtra("com.lorrelin.widget.BUTTON_ID", buttonId);
		applicationContext.sendBroadcast(intent);
	}

}
