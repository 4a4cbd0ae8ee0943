package com.lorrelin.loglibrary.chart;

import android.database.Cursor;

import com.googlecode.charts4j.AxisLabels;
import com.googlecode.charts4j.AxisLabelsFactory;
import com.googlecode.charts4j.AxisStyle;
import com.googlecode.charts4j.AxisTextAlignment;
import com.googlecode.charts4j.BarChartPlot;
import com.googlecode.charts4j.Color;
import com.googlecode.charts4j.Data;
import com.googlecode.charts4j.DataUtil;
import com.googlecode.charts4j.GCharts;
import com.googlecode.charts4j.Plots;
import com.lorrelin.loglibrary.ButtonsDbAdapter;
import com.lorrelin.loglibrary.control.ChartBuilder;
import com.lorrelin.loglibrary.util.QueryUtil;

import java.util.Calendar;

public class HistogramQuantitiesDayOfWeek extends MyHistogramChart {

	public HistogramQuantitiesDayOfWeek(ChartBuilder builder, ButtonsDbAdapter mDbHelper)
	{
		super(builder, mDbHelper);
	}

	/**
	 * Only a null title takes the default; defaultTitle itself is refreshed on every load.
	 */
	private void buildTitle(ButtonsDbAdapter mDbHelper)
	{
		defaultTitle = QueryUtil.getButtonName(mDbHelper, buttonId) +": Quantity Sums by|Day of Week <date>";
		if (title == null)
		{
			title = defaultTitle;
		}
	}

	@Override
	protected int getChartVariant() {
		return 4;
	}

	/**
	 * Must run after loadData, which sets primaryAxis, secondaryAxis, percentValues and values.
	 */
	@Override
	public void buildChart(){

		//First Get right data
		Chart.MyYAxis myYAxis;

		// Keep each array with the axis built from its own bounds, or the bars and labels disagree.
		if (!showSecondary)
		{
			myYAxis = primaryAxis;
			plotValues = percentValues;
		}
		else
		{
			myYAxis = secondaryAxis;
			plotValues = values;
		}
			
		// Bounds come from the axis, not a fixed 0.0 as in the count charts, so axis labels and
		// data share the same minimum and maximum even when sums are negative.
		double bottom = myYAxis.getMin();
		double top = myYAxis.getMax();

		Data displayData = DataUtil.scaleWithinRange(bottom,top,plotValues);

		//Scaled position of zero, used as the bars' origin
		Data initialData = DataUtil.scaleWithinRange(bottom, top, new double[]{0.0});
		double originValue = initialData.getData()[0];
		BarChartPlot dailyPlot =  Plots.newBarChartPlot(displayData, Color.newColor(seriesColors.get(0)));
		dailyPlot.setZeroLine( originValue); 

		barChart = GCharts.newBarChart(dailyPlot);
		// Both charts share dailyPlot, including the origin set on it.
		overlayChart = GCharts.newBarChart(dailyPlot);

		barChart.setBarWidth(43);
		overlayChart.setBarWidth(27);
		overlayChart.setSpaceBetweenGroupsOfBars(22);
		barChart.setSpaceBetweenGroupsOfBars(23);
		
		AxisStyle axisStyle = AxisStyle.newAxisStyle(Color.BLACK, 13, AxisTextAlignment.CENTER);
		AxisLabels xAxis = AxisLabelsFactory.newAxisLabels("Day of Week", 50.0);
		xAxis.setAxisStyle(axisStyle);
		AxisLabels yAxis = AxisLabelsFactory.newNumericAxisLabels(myYAxis.getLabels());

		barChart.addXAxisLabels(AxisLabelsFactory.newAxisLabels(categoryLabels));
		barChart.addYAxisLabels(yAxis);
		barChart.addXAxisLabels(xAxis);

		overlayChart.addXAxisLabels(AxisLabelsFactory.newAxisLabels(categoryLabels));
		overlayChart.addYAxisLabels(yAxis);
		overlayChart.addXAxisLabels(xAxis);

		//Do both sizes since they may differ
		barChart.setSize(primaryChartSize[0],primaryChartSize[1]);
		overlayChart.setSize(secondaryChartSize[0], secondaryChartSize[1]);

		barChart.setTitle(createTitleLabels(title),Color.BLACK,14);
		overlayChart.setTitle(createTitleLabels(title),Color.BLACK,14);
		barChart.setMargins(25, 30, 10, 10);
		overlayChart.setMargins(30, 30, 10, 10);

		hasData = true;

		primaryUrl = barChart.toURLString();
		secondaryUrl = overlayChart.toURLString();
	}

	@Override
	public void loadData(ButtonsDbAdapter mDbHelper) {
		buildTitle(mDbHelper);
		// Local time zone of the device decides the day-of-week bucket for each entry.
		Calendar calendar = Calendar.getInstance();
		//Loads data only, depending on the mode, time values

		HistogramDataBuilder dataBuilder = new HistogramDataBuilder(this, 2, 2);

		//Add the necessary SQL statements to our WHERE clause for this button
		String sql = QueryUtil.buildButtonQuery(buttonId,mDbHelper);
		//Add the corresponding Time range for this element
		sql+=QueryUtil.getTimeRangeSelection(timeRange.start.getTimeInMillis(), 
				timeRange.end.getTimeInMillis()); 
		
		sql += QueryUtil.getQuantitySelection();
		
		Cursor cursor = mDbHelper.query(sql);

		// get the column index for the data we want
		int dateColumnIndex = cursor.getColumnIndexOrThrow("Milliseconds");
		// The query must return a number column; getColumnIndexOrThrow throws
		// IllegalArgumentException otherwise.
		int quantityColumnIndex = cursor.getColumnIndexOrThrow("number");
		// Rewind so the first row is not skipped.
		cursor.moveToPosition(-1);
		while (cursor.moveToNext()) {
			//Add the quantity based on the date's day of Week Index
			long millis = cursor.getLong(dateColumnIndex);
			double quantity = cursor.getDouble(quantityColumnIndex);
			calendar.setTimeInMillis(millis);
			dataBuilder.addDayOfWeekQuantity(calendar,quantity);
			if (cursor.isAfterLast()) break;
		}
		cursor.close();

		//Get values out of builder
		percentValues = dataBuilder.getPercentValues();
		values = dataBuilder.getValues();
		formattedValues = dataBuilder.getFormattedValues();
		unitLabel = null;
		categoryLabels = dataBuilder.getCategoryLabels();
		double[] primaryBounds = computeAxisBounds(percentValues);

		double[] secondaryBounds = computeAxisBounds(values);

		primaryAxis = new Chart.MyYAxis(this, primaryBounds[0],primaryBounds[1]);
		secondaryAxis = new Chart.MyYAxis(this, secondaryBounds[0],secondaryBounds[1]);

	}
}
