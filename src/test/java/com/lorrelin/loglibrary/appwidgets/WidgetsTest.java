/*
 * Adds each kind of home-screen widget through the shadow AppWidgetManager for one Coffee button,
 * then checks what the widget shows and what its taps start. insertButtonWithLogs gives Coffee two
 * logs just after today's start and one just before it, so the today count begins at 2. bind
 * registers the provider and binds the widget at a size in dp; add then runs the configure screen
 * on that widget; shown idles the main looper before reading the widget's current view.
 */
package com.lorrelin.loglibrary.appwidgets;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorrelin.loglibrary.Taglog;
import com.lorrelin.loglibrary.content.LogColumns;
import com.lorrelin.loglibrary.plot.model.TimeRange;
import com.lorrelin.loglibrary.provider.TagInfoContract;
import com.lorrelin.loglibrary.provider.TagInfoProvider;
import com.lorrelin.taglog.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

/**
 * Widgets of each kind added as a home screen adds them, for a button with two logs today and one
 * the day before.
 */
@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {

	Application app = RuntimeEnvironment.getApplication();
	ContentResolver resolver = app.getContentResolver();
	/**
	 * Looked up the same way bind does, so host sees the widgets bound there.
	 */
	ShadowAppWidgetManager host = shadowOf(AppWidgetManager.getInstance(app));
	int coffee;

	@Before
	public void insertButtonWithLogs() {
		ContentValues button = new ContentValues();
		button.put("ButtonText", "Coffee");
		button.put("ButtonParent", 0);
		// The buttons URI is the provider's base URI with the buttons path appended.
		coffee = TagInfoContract.ButtonInfo.getButtonId(
				resolver.insert(TagInfoProvider.CONTENT_URI.buildUpon().appendPath("buttons").build(), button));
		long today = TimeRange.ofDaysAgo(0).start;
		// today + 1 and today + 2 fall on today, today - 1 on the day before.
		for (long millis : new long[] { today + 1, today + 2, today - 1 }) {
			ContentValues log = new ContentValues();
			log.put("buttonId", coffee);
			log.put("Milliseconds", millis);
			log.put("cat1", "Coffee");
			resolver.insert(LogColumns.CONTENT_URI, log);
		}
	}

	/**
	 * Adds a widget of the provider as a home screen does: binds it at the size in dp, then opens
	 * the configure screen for it, where the user taps the button.
	 */
	private int add(Class<? extends MyWidgetProvider> provider, int widthDp, int heightDp) {
		int id = bind(provider, widthDp, heightDp);
		Intent configure = new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id);
		// The configure screen gets only the widget id, as a home screen passes it.
		Activity screen = Robolectric.buildActivity(ButtonWidgetSelectActivity.class, configure).setup().get();
		((GridView) screen.findViewById(R.id.contentb).findViewById(android.R.id.list)).performItemClick(null, 0, 0);
		// Tapping the first grid item, Coffee, the only button, must set OK with the same widget
		// id.
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
		assertEquals(id, shadowOf(screen).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0));
		return id;
	}

	/** Binds a widget of the provider at the size in dp, as a home screen does before it configures it. */
	public static int bind(Class<? extends MyWidgetProvider> provider, int widthDp, int heightDp) {
		Application app = RuntimeEnvironment.getApplication();
		// Each test binds a single widget, always under id 7.
		int id = 7;
		AppWidgetProviderInfo info = new AppWidgetProviderInfo();
		info.provider = new ComponentName(app, provider);
		ShadowAppWidgetManager host = shadowOf(AppWidgetManager.getInstance(app));
		// The provider is listed as installed and binding is allowed, so bindAppWidgetIdIfAllowed
		// can bind it.
		host.addInstalledProvider(info);
		host.setAllowedToBindAppWidgets(true);
		// The minimum width and height options carry the widget's size in dp.
		Bundle size = new Bundle();
		size.putInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH, widthDp);
		size.putInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT, heightDp);
		AppWidgetManager.getInstance(app).bindAppWidgetIdIfAllowed(id, info.provider, size);
		return id;
	}

	private View shown(int id) {
		// Widget updates posted to the main looper run first, so the view reflects the latest
		// data.
		shadowOf(Looper.getMainLooper()).idle();
		return host.getViewFor(id);
	}

	private static String text(View widget, int id) {
		return ((TextView) widget.findViewById(id)).getText().toString();
	}

	@Test
	public void buttonWidgetShowsTheLabelAndOpensTaglogForTheButton() {
		int id = add(ButtonWidgetProvider.class, 110, 110);
		View widget = shown(id);
		assertEquals("Coffee", text(widget, R.id.widgetLabelLarge));

		// The click opens Taglog with Coffee's id under the extra Taglog reads for widget clicks.
		widget.findViewById(R.id.widgetLayout).performClick();
		Intent opened = shadowOf(app).getNextStartedActivity();
		assertEquals(new ComponentName(app, Taglog.class), opened.getComponent());
		assertEquals(coffee, opened.getIntExtra("SELECTED_WIDGET_BUTTON", 0));
	}

	@Test
	public void chartWidgetShowsLabelTodaysCountAndASparkChart() {
		int id = add(ChartIncrementWidgetProvider.class, 330, 160);
		View widget = shown(id);
		assertEquals("Coffee", text(widget, R.id.widgetLabel));
		// Two of the three logs fall today.
		assertEquals("2 today", text(widget, R.id.widgetSubLabel));
		Bitmap chart = ((BitmapDrawable) ((ImageView) widget.findViewById(R.id.chart)).getDrawable()).getBitmap();
		// At 330 dp wide the chart bitmap is 330 - 96 - 3 * 8 = 210 wide and 90 high.
		assertEquals(330 - 96 - 3 * 8, chart.getWidth());
		assertEquals(90, chart.getHeight());
	}

	@Test
	public void numberWidgetTilesLogAndDeleteThroughInputDialogs() {
		int id = add(NumberIncrementWidgetProvider.class, 180, 40);
		View widget = shown(id);
		assertEquals("2 today", text(widget, R.id.widgetSubLabel));

		// The increment tile starts InputDialogsActivity; just creating it adds a log, so the
		// count then reads 3.
		widget.findViewById(R.id.widgetIncrement).performClick();
		Robolectric.buildActivity(InputDialogsActivity.class, shadowOf(app).getNextStartedActivity()).create();
		assertEquals("3 today", text(shown(id), R.id.widgetSubLabel));

		// The decrement removes today's latest log, taking the count back to 2.
		widget.findViewById(R.id.widgetDecrement).performClick();
		Robolectric.buildActivity(InputDialogsActivity.class, shadowOf(app).getNextStartedActivity()).create();
		assertEquals("2 today", text(shown(id), R.id.widgetSubLabel));
	}
}
