/*
 * Builds a bar-chart histogram of how many log entries a button has, grouped by time of day.
 * loadData must run first: it queries the button's rows inside timeRange, passes each row's time
 * to a HistogramDataBuilder, and stores the resulting counts, percents, labels and two y axes in
 * inherited fields. buildChart then reads those fields, picks the percent or raw series by
 * showSecondary, and draws the same plot into two bar charts with different widths, sizes and
 * margins. It leaves their URLs in primaryUrl and secondaryUrl.
 */
package com.lorrelin.loglibrary.chart;

import android.database.Cursor;

import com.googlecode.charts4j.AxisLabels;
import com.googlecode.charts4j.AxisLabelsFactory;
import com.googlecode.charts4j.AxisStyle;
import com.googlecode.charts4j.AxisTextAlignment;
import com.googlecode.charts4j.Color;
import com.googlecode.charts4j.DataUtil;
import com.googlecode.charts4j.GCharts;
import com.googlecode.charts4j.Plot;
import com.googlecode.charts4j.Plots;
import com.lorrelin.loglibrary.ButtonsDbAdapter;
import com.lorrelin.loglibrary.control.ChartBuilder;
import com.lorrelin.loglibrary.util.QueryUtil;

import java.util.Calendar;

public class HistogramOccurencesTimeOfDay extends MyHistogramChart {

	public HistogramOccurencesTimeOfDay(ChartBuilder builder, ButtonsDbAdapter mDbHelper) {
		super(builder, mDbHelper);
	}

	/**
	 * Called at the start of each loadData. defaultTitle is rebuilt from the current button name
	 * every time, but title is only filled while it is still null, so a title set earlier is kept.
	 */
	private void buildTitle(ButtonsDbAdapter mDbHelper)
	{
		defaultTitle = QueryUtil.getButtonName(mDbHelper, buttonId) +": Log Entry Count by|Time of Day <date>"; 
		if (title == null)
		{
			title = defaultTitle;
		}
	}

	@Override
	protected int getChartVariant() {
		return 1;
	} 


	@Override
	public void buildChart(){

		//First Get right data
		Chart.MyYAxis myYAxis;
		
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

		// The bottom of the scale is fixed at 0.0 rather than the axis minimum. charts4j maps each
		// value into 0 to 100, so with an axis maximum of 40 a count of 10 plots at 25.
		Plot dailyPlot = 
			Plots.newBarChartPlot(
				DataUtil.scaleWithinRange(0.0, myYAxis.getMax(), plotValues), 
				Color.newColor(seriesColors.get(0)));
		
		// Both charts are built from the one plot, so they show identical bars and differ only in
		// the layout set below.
		barChart = GCharts.newBarChart(dailyPlot);
		overlayChart = GCharts.newBarChart(dailyPlot);

		barChart.setBarWidth(11);
		overlayChart.setBarWidth(10);
		overlayChart.setSpaceBetweenGroupsOfBars(4);
		barChart.setSpaceBetweenGroupsOfBars(8);

		AxisStyle axisStyle = AxisStyle.newAxisStyle(Color.BLACK, 13, AxisTextAlignment.CENTER);
		AxisLabels xAxis = AxisLabelsFactory.newAxisLabels("Time Of Day", 50.0);
		xAxis.setAxisStyle(axisStyle);
		AxisLabels yAxis = AxisLabelsFactory.newNumericAxisLabels(myYAxis.getLabels());

		barChart.addXAxisLabels(AxisLabelsFactory.newAxisLabels(categoryLabels));
		barChart.addYAxisLabels(yAxis);
		barChart.addXAxisLabels(xAxis);

		overlayChart.addXAxisLabels(AxisLabelsFactory.newAxisLabels(categoryLabels));
		overlayChart.addYAxisLabels(yAxis);
		overlayChart.addXAxisLabels(xAxis);

		barChart.setSize(primaryChartSize[0],primaryChartSize[1]);
		overlayChart.setSize(secondaryChartSize[0], secondaryChartSize[1]);

		barChart.setTitle(createTitleLabels(title),Color.BLACK,14);
		overlayChart.setTitle(createTitleLabels(title),Color.BLACK,14);
		barChart.setMargins(25, 30, 10, 10);
		overlayChart.setMargins(30, 30, 10, 10);

		hasData = true;

		// Both URLs are taken only after every setting has been applied, because toURLString
		// encodes the chart's state at the moment it is called.
		primaryUrl = barChart.toURLString();
		secondaryUrl = overlayChart.toURLString();
	}
  

	@Override
	public void loadData(ButtonsDbAdapter mDbHelper) {
		buildTitle(mDbHelper);
		Calendar calendar = Calendar.getInstance();
        
		HistogramDataBuilder dataBuilder = new HistogramDataBuilder(this, 1, 1);
		
		//Get the occurences of this button press
     
	    String sql = QueryUtil.buildButtonQuery(buttonId, mDbHelper);
	    sql += QueryUtil.getTimeRangeSelection(timeRange.start.getTimeInMillis(), 
	    			 timeRange.end.getTimeInMillis());
		Cursor cursor = mDbHelper.query(sql);
		 
        // get the column index for the data we want
        int dateColumnIndex = cursor.getColumnIndexOrThrow("Milliseconds");
        // Placing the cursor before the first row lets the first moveToNext land on row 0. An
        // empty result skips the loop and makes no add calls on the builder.
        cursor.moveToPosition(-1);
        while (cursor.moveToNext()) {
        	//Add a count based on the date's time of day
        	long millis = cursor.getLong(dateColumnIndex);
        	calendar.setTimeInMillis(millis);
        	dataBuilder.addTimeOfDayCount(calendar);
        	if (cursor.isAfterLast()) break;
        }
        cursor.close();

        //Get values out of builder
        percentValues = dataBuilder.getPercentValues();
        values = dataBuilder.getValues();
		formattedValues = dataBuilder.getFormattedValues();
		unitLabel = null;
		categoryLabels = dataBuilder.getCategoryLabels();
    	// Bounds for primaryAxis come from percentValues and those for secondaryAxis from values,
    	// mirroring buildChart's pairing.
    	double[] primaryBounds = computeAxisBounds(percentValues);
    	
    	double[] secondaryBounds = computeAxisBounds(values);

		primaryAxis = new Chart.MyYAxis(this, primaryBounds[0],primaryBounds[1]);
		secondaryAxis = new Chart.MyYAxis(this, secondaryBounds[0],secondaryBounds[1]);
		
	}
}
