package com.lorrelin.loglibrary.chart;

import com.googlecode.charts4j.Color;
import com.lorrelin.loglibrary.ButtonsDbAdapter;
import com.lorrelin.loglibrary.control.ChartBuilder;
import com.lorrelin.loglibrary.control.ChartStats;
import com.lorrelin.loglibrary.control.ChartTime;
import com.lorrelin.loglibrary.enumeration.ChartPeriodCategory;
import com.lorrelin.loglibrary.enumeration.ExpressionCategory;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Base of the legacy charts. The builder hands over the button, its time window and its stats;
 * the caller then runs loadData and buildChart, after which primaryUrl and secondaryUrl hold the
 * two renderings as chart URLs.
 */
public class Chart {

	private static final Color[] palette = { Color.DARKBLUE, Color.ORANGERED, Color.LIMEGREEN,
		Color.CRIMSON, Color.PURPLE, Color.GOLD, Color.TEAL, Color.SADDLEBROWN };

	public String title;
	protected String defaultTitle;
	protected int buttonId;
	protected TimeRange timeRange;
	protected ChartTime time;
	protected ChartStats stats;
	protected int dataMode;
	protected ArrayList<String> seriesColors;
	protected boolean showSecondary;
	protected ArrayList<Double> values = new ArrayList<Double>();
	protected ArrayList<Double> plotValues;
	protected ArrayList<String> formattedValues = new ArrayList<String>();
	protected ArrayList<String> categoryLabels;
	protected String unitLabel;
	protected int[] primaryChartSize = { 460, 240 };
	protected int[] secondaryChartSize = { 460, 400 };
	public String primaryUrl;
	public String secondaryUrl;
	public boolean hasData;

	public Chart(ChartBuilder builder, ButtonsDbAdapter mDbHelper) {
		buttonId = builder.getButtonId();
		time = builder.getTime();
		stats = builder.getStats();
		timeRange = new TimeRange(time, builder.getPeriod() == ChartPeriodCategory.TRAILING);
		seriesColors = getPalette(getDataMode());
	}

	/**
	 * Reads this chart's figures from the logs; buildChart turns them into the URLs.
	 */
	public void loadData(ButtonsDbAdapter mDbHelper) {
	}

	public void buildChart() {
	}

	protected int getDataMode() {
		return dataMode;
	}

	/**
	 * Which variant of its chart a subclass draws; the base draws one.
	 */
	protected int getChartVariant() {
		return 0;
	}

	/**
	 * Colours as charts4j hex strings, starting at a place the mode picks.
	 */
	protected ArrayList<String> getPalette(int mode) {
		ArrayList<String> list = new ArrayList<String>();
		for (int i = 0; i < palette.length; i++) {
			list.add(palette[(mode + i) % palette.length].toString());
		}
		return list;
	}

	public String[] getSeriesColors(int seriesDataMode) {
		List<String> colors = getPalette(seriesDataMode);
		String[] result = new String[colors.size()];
		for (int i = 0; i < result.length; i++) {
			result[i] = "#" + colors.get(i);
		}
		return result;
	}

	/**
	 * Puts the time window's dates in place of "<date>"; "|" stays as the title's line break.
	 */
	protected String formatTitle(String text) {
		return text.replace("<date>", time.formatRange());
	}

	/**
	 * The title of a bar or line chart, with its dates in place.
	 */
	protected String createTitleLabels(String title) {
		return formatTitle(title);
	}

	protected String formatNumber(double value, ExpressionCategory category) {
		switch (category) {
		case INTEGER: return String.valueOf(Math.round(value));
		case WEIGHTED_AVG_RATING: return String.format("avg %.1f", value);
		default: return String.format("%.1f", value);
		}
	}

	protected String formatAverage(int count, int sum, ExpressionCategory category) {
		return formatNumber(count == 0 ? 0 : (double) sum / count, category);
	}

	/**
	 * Axis bounds for a series: {min, max} in whole numbers, taking in zero and never empty.
	 */
	protected double[] computeAxisBounds(List<Double> data) {
		double min = 0;
		double max = 0;
		for (Double value : data) {
			min = Math.min(min, value);
			max = Math.max(max, value);
		}
		min = Math.floor(min);
		max = Math.max(Math.ceil(max), min + 1);
		return new double[] { min, max };
	}

	/**
	 * The window a chart covers: start to end (exclusive) for the data, displayStart to
	 * displayEnd for the x axis. endsNow marks a trailing window.
	 */
	public static class TimeRange {
		public final Calendar start;
		public final Calendar end;
		public final Calendar displayStart;
		public final Calendar displayEnd;
		public final boolean endsNow;

		TimeRange(ChartTime time, boolean trailing) {
			start = (Calendar) time.periodStart.clone();
			end = (Calendar) time.periodEnd.clone();
			displayStart = (Calendar) time.startBoundary.clone();
			displayEnd = (Calendar) time.endBoundary.clone();
			endsNow = trailing && !time.allTime;
		}
	}

	/**
	 * A y axis from min to max with five evenly spaced labels.
	 */
	public static class MyYAxis {
		private final double min;
		private final double max;

		public MyYAxis(Chart owner, double min, double max) {
			this.min = min;
			this.max = max;
		}

		public double getMin() {
			return min;
		}

		public double getMax() {
			return max;
		}

		public List<Double> getLabels() {
			List<Double> labels = new ArrayList<Double>();
			for (int i = 0; i <= 4; i++) {
				labels.add(Math.round((min + (max - min) * i / 4) * 10) / 10.0);
			}
			return labels;
		}
	}
}
