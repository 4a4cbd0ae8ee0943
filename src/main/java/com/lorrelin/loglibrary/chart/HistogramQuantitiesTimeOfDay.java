/*
 * Builds a bar-chart histogram of the summed quantities logged for a button, grouped by time of
 * day. loadData limits the button's query to timeRange and to the rows picked by
 * QueryUtil.getQuantitySelection. It adds each row's number value into a HistogramDataBuilder
 * bucket chosen from the row's time, then stores percents, sums, labels and two y axes. buildChart
 * must run after it: it picks the series by showSecondary and scales it between the axis bounds
 * with a zero line. It then draws the same plot into two differently sized bar charts and saves
 * their URLs.
 */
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

public class HistogramQuantitiesTimeOfDay extends MyHistogramChart {

	public HistogramQuantitiesTimeOfDay(ChartBuilder builder, ButtonsDbAdapter mDbHelper)
	{
		super(builder, mDbHelper);
	}

	/**
	 * Runs first in loadData so the title reflects the current button. An existing title is never
	 * replaced; only defaultTitle is refreshed.
	 */
	private void buildTitle(ButtonsDbAdapter mDbHelper)
	{
		defaultTitle = QueryUtil.getButtonName(mDbHelper, buttonId) +": Quantity Sums by|Time of Day <date>";
		if (title == null)
		{
			title = defaultTitle;
		}
	}

	@Override
	protected int getChartVariant() {
		return 2;
	}

	/**
	 * Needs loadData to have run first; primaryAxis and secondaryAxis are only set there.
	 */
	@Override
	public void buildChart(){

		//First Get right data
		Chart.MyYAxis myYAxis;

		// percentValues goes with primaryAxis and values goes with secondaryAxis, matching the
		// bounds computed in loadData. Swapping one without the other scales the bars against the
		// wrong range.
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
			
		double bottom = myYAxis.getMin();
		double top = myYAxis.getMax();

		// Values are scaled from the axis minimum, not from 0, so a range with a negative bottom
		// keeps its place. With bottom -20 and top 80, charts4j maps 40 to 60 and 0 to 20, and
		// that 20 becomes the zero line.
		Data displayData = DataUtil.scaleWithinRange(bottom,top,plotValues);

		//Scaled position of zero, used as the bars' origin
		Data initialData = DataUtil.scaleWithinRange(bottom, top, new double[]{0.0});
		double originValue = initialData.getData()[0];
		BarChartPlot dailyPlot =  Plots.newBarChartPlot(displayData, Color.newColor(seriesColors.get(0)));
		dailyPlot.setZeroLine( originValue); 

		// Both charts share one plot and its zero line. Only bar width, spacing, size and margins
		// differ between them.
		barChart = GCharts.newBarChart(dailyPlot);
		overlayChart = GCharts.newBarChart(dailyPlot);

		barChart.setBarWidth(11);
		overlayChart.setBarWidth(10);
		overlayChart.setSpaceBetweenGroupsOfBars(4);
		barChart.setSpaceBetweenGroupsOfBars(8);
		
		AxisStyle axisStyle = AxisStyle.newAxisStyle(Color.BLACK, 13, AxisTextAlignment.CENTER);
		AxisLabels xAxis = AxisLabelsFactory.newAxisLabels("Time of Day", 50.0);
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
		Calendar calendar = Calendar.getInstance();
        //Loads data only, depending on the mode, time values
		
		HistogramDataBuilder dataBuilder = new HistogramDataBuilder(this, 1, 2);
		
        //Get the occurences of this button press
       
        String sql = QueryUtil.buildButtonQuery(buttonId, mDbHelper);
        sql += QueryUtil.getTimeRangeSelection(timeRange.start.getTimeInMillis(), 
	        			 timeRange.end.getTimeInMillis());
        sql += QueryUtil.getQuantitySelection();
		Cursor cursor = mDbHelper.query(sql);
		 
        // get the column index for the data we want
        int dateColumnIndex = cursor.getColumnIndexOrThrow("Milliseconds");
        // Looked up once before the loop. getColumnIndexOrThrow fails here, before any row is
        // read, if the query returns no number column.
        int quantityColumnIndex = cursor.getColumnIndexOrThrow("number");
        // Starting before the first row makes the first moveToNext read row 0. With no rows the
        // loop never runs and the builder receives no quantities.
        cursor.moveToPosition(-1);
        while (cursor.moveToNext()) {
        	//Add the quantity based on the date's time of day
        	long millis = cursor.getLong(dateColumnIndex);
        	double quantity = cursor.getDouble(quantityColumnIndex);
        	calendar.setTimeInMillis(millis);
        	dataBuilder.addTimeOfDayQuantity(calendar,quantity);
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
