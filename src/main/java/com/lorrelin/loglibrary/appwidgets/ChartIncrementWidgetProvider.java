/*
 * Builds a widget that shows a button's label and sub-label beside a sparkline of recent daily
 * values, drawn offscreen into a bitmap. buildRemoteViews converts the widget's dp size to pixels
 * and subtracts the label width and margins. It then passes the result to renderChart, which lays
 * out a DateLineChartView over as many days as fit at the point spacing and draws it onto a
 * canvas. Persistence is injected on first use, and sendConfigureBroadcast uses the same action
 * that getConfigureAction returns.
 */
package com.lorrelin.loglibrary.appwidgets;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.widget.RemoteViews;

import com.lorrelin.loglibrary.TapLogApp;
import com.lorrelin.loglibrary.appwidgets.persistence.WidgetButtonPersistence;
import com.lorrelin.loglibrary.plot.model.ChartType;
import com.lorrelin.loglibrary.plot.model.SelectableChartOptions;
import com.lorrelin.loglibrary.plot.model.TimeRange;
import com.lorrelin.loglibrary.plot.view.ChartDefinition;
import com.lorrelin.loglibrary.plot.view.ChartDefinition$Configurator;
import com.lorrelin.loglibrary.plot.view.ChartView;
import com.lorrelin.loglibrary.plot.view.DateLineChartView;
import com.lorrelin.loglibrary.plot.view.DisplayOptions;
import com.lorrelin.loglibrary.util.MyButton;
import com.lorrelin.loglibrary.util.Utilities;
import com.lorrelin.taglog.R;

import javax.inject.Inject;

public class ChartIncrementWidgetProvider extends MyWidgetProvider {

	@Inject
	WidgetButtonPersistence persistence;
	
	/**
	 * A static switch checked on every render; when false, renderChart returns null and the chart
	 * image view receives a null bitmap.
	 */
	public static boolean chartsEnabled = true;

	@Override
	protected RemoteViews buildRemoteViews(Context context, MyButton button, int widthTiles, int heightTiles,
			int widthDp, int heightDp) {
		String packageName = context.getPackageName();
		int layoutId = R.layout.widget_button_chart_double;

		RemoteViews views = new RemoteViews(packageName, layoutId);

		WidgetLabelHelper labelHelper = new WidgetLabelHelper(context, button);
		labelHelper.applyLabel(context, views);
		labelHelper.applySubLabel(context, views);

		// Both sizes are converted in one call, with element 0 holding the width and element 1 the
		// height.
		float[] px = Utilities.dpToPx(context, new float[] { widthDp, heightDp });
		int labelWidth = context.getResources().getDimensionPixelOffset(R.dimen.tile_label_width);
		int tileMarginLeftRight = context.getResources().getDimensionPixelOffset(R.dimen.tile_margin_left_right);
		// The chart gets the width left after the label and three margins: 300 px minus a 100 px
		// label minus 3×8 px margins leaves 176 px.
		px[0] = px[0] - labelWidth - tileMarginLeftRight * 3;
		// The height is scaled to 9/16, so 160 px becomes 90 px.
		px[1] *= 9.0f / 16.0f;
		int pointSpacing = context.getResources().getDimensionPixelOffset(R.dimen.tile_chart_point_spacing);
		views.setImageViewBitmap(R.id.chart,
				renderChart(context, button, (int) px[0], (int) px[1], pointSpacing));

		return views;
	}

	private Bitmap renderChart(final Context context, final MyButton button, int chartWidth, int chartHeight,
			int pointSpacing) {
		if (!chartsEnabled)
			return null;
		// A zero or negative size, as when the label and margins exceed the widget width, yields
		// no bitmap.
		boolean valid = chartWidth >= 1 && chartHeight >= 1;
		Bitmap chartImage = null;
		if (valid) {
			chartImage = Bitmap.createBitmap(chartWidth, chartHeight, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(chartImage);
			
			// One day is shown per point spacing, so 176 px at 8 px spacing gives 22 days;
			// anything narrower than one spacing still gets one day.
			int dayCount = chartWidth / pointSpacing;
			if (dayCount <= 0)
				dayCount = 1;
			// The SparkChart style attributes feed both the display options and the view, and are
			// recycled only after both have read them.
			TypedArray attribs = context.obtainStyledAttributes(null, R.styleable.ChartView, 0, R.style.SparkChart);
			
			int vertPadding = new DisplayOptions().readFrom(context, attribs).getVerticalPadding();
			
			final ChartView view = new DateLineChartView(context, attribs);
			attribs.recycle();
	
			ChartDefinition def = new ChartDefinition(button, ChartType.DailySpark, TimeRange.ofLastDays(dayCount),
					new ChartDefinition$Configurator() {
	
						@Override
						public void configure(ChartDefinition chartDef, SelectableChartOptions options) {
							// When the options would plot values but the button records none, the
							// chart switches to showing counts.
							if (options.isShowingValues() && !button.hasValues()) {
								options.showCounts();
							}
						}
					});
			
			// The view is not attached to a window, so padding and layout are set by hand to the
			// bitmap's bounds before it is drawn.
			view.setPadding(0, vertPadding, 0, vertPadding);
			view.layout(0, 0, chartWidth, chartHeight);
			view.loadChart(def, null);
			view.draw(canvas);
		}
		return chartImage;
	}


	@Override
	protected WidgetButtonPersistence getPersistence(Context context) {
		if (persistence == null)
			TapLogApp.getInstance(context).getComponent().injectChartIncrementWidgetProvider(this);
		return persistence;
	}
	
	@Override
	protected String getConfigureAction() {
		return "com.lorrelin.taglog.appwidgets.CONFIGURE_CHART_INCREMENT_NUMBER_WIDGET";
	}

	/**
	 * Same as the button provider's broadcast, but with the chart widget's configure action.
	 */
	public static void sendConfigureBroadcast(Context context, int appWidgetId, int buttonId) {
		Context applicationContext = context.getApplicationContext();
		if (applicationContext == null)
			throw new NullPointerException("Application Context null");
		Intent intent = new Intent("com.lorrelin.taglog.appwidgets.CONFIGURE_CHART_INCREMENT_NUMBER_WIDGET");
		intent.putExtra("com.lorrelin.widget.ID", appWidgetId);
		intent.putExtra("com.lorrelin.widget.BUTTON_ID", buttonId);
		applicationContext.sendBroadcast(intent);
	}
}
