/*
 * Charts one button's logged quantities as a line of per-day sums, or of their running total when
 * showSecondary is set. loadData must run before buildChart. loadData queries the rows, groups
 * them by day into dayTimes, primaryValues and secondaryValues, and sets both y axes. buildChart
 * then picks one series and its axis, scales x by the display window, and renders both URLs.
 */
package com.lorrelin.loglibrary.chart;

import android.database.Cursor;

import com.googlecode.charts4j.AxisLabelsFactory;
import com.googlecode.charts4j.Color;
import com.googlecode.charts4j.DataUtil;
import com.googlecode.charts4j.Plots;
import com.googlecode.charts4j.Shape;
import com.googlecode.charts4j.XYLine;
import com.lorrelin.loglibrary.ButtonsDbAdapter;
import com.lorrelin.loglibrary.control.ChartBuilder;
import com.lorrelin.loglibrary.util.QueryUtil;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Chart of one button's quantities summed per day; the secondary view shows their running total.
 */
public class LineQuantities extends MyLineChart {

	public LineQuantities(ChartBuilder builder, ButtonsDbAdapter mDbHelper) {
		super(builder, mDbHelper);
	}

	@Override
	public void loadData(ButtonsDbAdapter mDbHelper) {
		// The "<date>" placeholder is filled only when the chart is built. A title set before
		// loadData is kept.
		defaultTitle = QueryUtil.getButtonName(mDbHelper, buttonId) + ": Daily Quantity Sums|<date>";
		if (title == null) title = defaultTitle;

		String sql = QueryUtil.buildButtonQuery(buttonId, mDbHelper);
		// Rows are taken from displayStart, not start, up to end. The sums and the running total
		// therefore begin at the axis's left edge.
		sql += QueryUtil.getTimeRangeSelection(timeRange.displayStart.getTimeInMillis(),
			timeRange.end.getTimeInMillis());
		sql += QueryUtil.getQuantitySelection();
		Cursor cursor = mDbHelper.query(sql);
		int dateColumnIndex = cursor.getColumnIndexOrThrow("Milliseconds");
		int quantityColumnIndex = cursor.getColumnIndexOrThrow("number");

		// One point per day at its noon; rows come in time order, so a new day opens a new point.
		primaryValues = new ArrayList<Double>();
		secondaryValues = new ArrayList<Double>();
		dayTimes = new ArrayList<Double>();
		Calendar day = Calendar.getInstance();
		double total = 0;
		while (cursor.moveToNext()) {
			day.setTimeInMillis(cursor.getLong(dateColumnIndex));
			// Every row of one local day maps to the same noon instant. That instant is the key
			// that groups the day's rows.
			day.set(Calendar.HOUR_OF_DAY, 12);
			day.set(Calendar.MINUTE, 0);
			day.set(Calendar.SECOND, 0);
			day.set(Calendar.MILLISECOND, 0);
			double noon = day.getTimeInMillis();
			double quantity = cursor.getDouble(quantityColumnIndex);
			total += quantity;
			// Example: quantities 2 and 3 on one day and 4 on the next give two noons,
			// primaryValues [5, 4] and secondaryValues [5, 9].
			int last = dayTimes.size() - 1;
			// Only the last point is compared, which is why time order matters. A day seen again
			// after another day would open a second point.
			if (last >= 0 && dayTimes.get(last) == noon) {
				primaryValues.set(last, primaryValues.get(last) + quantity);
				secondaryValues.set(last, total);
			} else {
				dayTimes.add(noon);
				primaryValues.add(quantity);
				secondaryValues.add(total);
			}
		}
		cursor.close();

		values = primaryValues;
		// The bounds always take in zero and span at least one unit. Sums [5, 4] give 0 to 5, and
		// no rows give 0 to 1.
		double[] primaryBounds = computeAxisBounds(primaryValues);
		double[] secondaryBounds = computeAxisBounds(secondaryValues);
		primaryAxis = new Chart.MyYAxis(this, primaryBounds[0], primaryBounds[1]);
		secondaryAxis = new Chart.MyYAxis(this, secondaryBounds[0], secondaryBounds[1]);
	}

	@Override
	public void buildChart() {
		Chart.MyYAxis myYAxis = showSecondary ? secondaryAxis : primaryAxis;
		plotValues = showSecondary ? secondaryValues : primaryValues;

		// The x values are scaled by the display window, so each point sits at its day's place on
		// the axis. The y values are scaled by the chosen axis.
		XYLine line = Plots.newXYLine(
			DataUtil.scaleWithinRange(timeRange.displayStart.getTimeInMillis(),
				timeRange.displayEnd.getTimeInMillis(), dayTimes),
			DataUtil.scaleWithinRange(myYAxis.getMin(), myYAxis.getMax(), plotValues));
		line.setColor(Color.newColor(seriesColors.get(0)));
		line.addShapeMarkers(Shape.CIRCLE, Color.newColor(seriesColors.get(0)), 5);
		ArrayList<XYLine> lines = new ArrayList<XYLine>();
		lines.add(line);

		primaryChart = new MyLineChart$MyLineChartBuilder(this,
			timeRange.displayStart.getTimeInMillis(), timeRange.displayEnd.getTimeInMillis())
			.buildChart(lines)
			.applyMarkers()
			.applyAxisLabels()
			.getChart();
		primaryChart.addYAxisLabels(AxisLabelsFactory.newNumericAxisLabels(myYAxis.getLabels()));
		primaryChart.setTitle(createTitleLabels(title), Color.BLACK, 14);
		primaryChart.setSize(primaryChartSize[0], primaryChartSize[1]);
		primaryChart.setMargins(25, 30, 10, 10);
		// An empty series still draws an axis. hasData tells the caller there is nothing on it.
		hasData = !plotValues.isEmpty();
		primaryUrl = primaryChart.toURLString();

		// Both names refer to the same chart object, so this resize also changes primaryChart.
		// primaryUrl must be taken before this step.
		secondaryChart = primaryChart;
		secondaryChart.setSize(secondaryChartSize[0], secondaryChartSize[1]);
		secondaryChart.setMargins(30, 30, 10, 10);
		secondaryUrl = secondaryChart.toURLString();
	}
}
