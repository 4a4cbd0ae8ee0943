package com.lorrelin.loglibrary.appwidgets;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RemoteViews;

import com.lorrelin.loglibrary.appwidgets.persistence.WidgetButtonPersistence;
import com.lorrelin.loglibrary.buttons.ButtonsModel;
import com.lorrelin.loglibrary.util.MyButton;

/**
 * Base of the widget providers: each widget shows the button that the provider's persistence
 * holds for its id, laid out by the subclass for the widget's size. The configure screen names the
 * button through a broadcast of the provider's configure action.
 */
public abstract class MyWidgetProvider extends AppWidgetProvider {

	protected abstract WidgetButtonPersistence getPersistence(Context context);

	protected abstract RemoteViews buildRemoteViews(Context context, MyButton button, int widthTiles,
			int heightTiles, int widthDp, int heightDp);

	protected abstract String getConfigureAction();

	@Override
	public void onReceive(Context context, Intent intent) {
		if (getConfigureAction().equals(intent.getAction())) {
			int appWidgetId = intent.getIntExtra("com.lorrelin.widget.ID", AppWidgetManager.INVALID_APPWIDGET_ID);
			int buttonId = intent.getIntExtra("com.lorrelin.widget.BUTTON_ID", 0);
			getPersistence(context).setButtonId(appWidgetId, buttonId);
			updateWidget(context, AppWidgetManager.getInstance(context), appWidgetId);
		} else {
			super.onReceive(context, intent);
		}
	}

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		for (int appWidgetId : appWidgetIds)
			updateWidget(context, appWidgetManager, appWidgetId);
	}

	@Override
	public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int appWidgetId,
			Bundle newOptions) {
		updateWidget(context, appWidgetManager, appWidgetId);
	}

	/**
	 * A widget whose button is not set, or gone, keeps the layout it has.
	 */
	private void updateWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
		int buttonId = getPersistence(context).getButtonId(appWidgetId);
		MyButton button = buttonId == 0 ? null : ButtonsModel.loadButton(context.getContentResolver(), buttonId);
		if (button == null)
			return;
		// The host gives the size in dp; n home-screen tiles span 70 * n - 30 dp.
		Bundle options = appWidgetManager.getAppWidgetOptions(appWidgetId);
		int width = options.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH);
		int height = options.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT);
		appWidgetManager.updateAppWidget(appWidgetId,
				buildRemoteViews(context, button, (width + 30) / 70, (height + 30) / 70, width, height));
	}

	/**
	 * Redraws the widgets of every kind that show the button.
	 */
	public static void notifyButtonChanged(Context context, int buttonId) {
		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
		MyWidgetProvider[] providers = { new ButtonWidgetProvider(), new ChartIncrementWidgetProvider(),
				new NumberIncrementWidgetProvider() };
		for (MyWidgetProvider provider : providers) {
			for (int appWidgetId : appWidgetManager.getAppWidgetIds(new ComponentName(context, provider.getClass()))) {
				if (provider.getPersistence(context).getButtonId(appWidgetId) == buttonId)
					provider.updateWidget(context, appWidgetManager, appWidgetId);
			}
		}
	}
}
