package com.lorrelin.loglibrary.chart;

import com.lorrelin.loglibrary.enumeration.ExpressionCategory;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Sums log counts or quantities into buckets: categoryMode 1 gives the 24 hours of the day, 2 the
 * seven days of the week (Sunday first); valueMode 1 formats the sums as counts, 2 as quantities.
 */
public class HistogramDataBuilder {

	private final Chart owner;
	private final int valueMode;
	private final double[] sums;
	private final ArrayList<String> categoryLabels = new ArrayList<String>();

	public HistogramDataBuilder(Chart owner, int categoryMode, int valueMode) {
		this.owner = owner;
		this.valueMode = valueMode;
		if (categoryMode == 1) {
			sums = new double[24];
			for (int hour = 0; hour < 24; hour++) categoryLabels.add(Integer.toString(hour));
		} else {
			sums = new double[7];
			String[] days = new DateFormatSymbols().getShortWeekdays();
			for (int day = Calendar.SUNDAY; day <= Calendar.SATURDAY; day++) categoryLabels.add(days[day]);
		}
	}

	public void addTimeOfDayCount(Calendar calendar) {
		addTimeOfDayQuantity(calendar, 1);
	}

	public void addDayOfWeekCount(Calendar calendar) {
		addDayOfWeekQuantity(calendar, 1);
	}

	public void addTimeOfDayQuantity(Calendar calendar, double quantity) {
		sums[calendar.get(Calendar.HOUR_OF_DAY)] += quantity;
	}

	public void addDayOfWeekQuantity(Calendar calendar, double quantity) {
		sums[calendar.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY] += quantity;
	}

	public ArrayList<Double> getValues() {
		ArrayList<Double> values = new ArrayList<Double>();
		for (double sum : sums) values.add(sum);
		return values;
	}

	/**
	 * Each bucket's share of the total in percent; all zero when the total is zero.
	 */
	public ArrayList<Double> getPercentValues() {
		double total = 0;
		for (double sum : sums) total += sum;
		ArrayList<Double> percents = new ArrayList<Double>();
		for (double sum : sums) percents.add(total == 0 ? 0 : sum / total * 100);
		return percents;
	}

	public ArrayList<String> getFormattedValues() {
		ArrayList<String> texts = new ArrayList<String>();
		for (double sum : sums) {
			texts.add(owner.formatNumber(sum,
				valueMode == 1 ? ExpressionCategory.INTEGER : ExpressionCategory.ONE_SIG_FIG));
		}
		return texts;
	}

	public ArrayList<String> getCategoryLabels() {
		return categoryLabels;
	}
}
