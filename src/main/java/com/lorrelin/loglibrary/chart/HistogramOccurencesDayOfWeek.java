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

//Occurences 		= Log Entry Count
//by Day of Week e.g., Monday, Tuesday, etc.
public class HistogramOccurencesDayOfWeek extends MyHistogramChart {

	public HistogramOccurencesDayOfWeek(ChartBuilder builder, ButtonsDbAdapter mDbHelper) {
		super(builder, mDbHelper);
	}

	/**
	 * Sets defaultTitle on every load but keeps a title that is already set, so only a missing
	 * title falls back to the default.
	 */
	private void buildTitle(ButtonsDbAdapter mDbHelper)
	{
		defaultTitle = QueryUtil.getButtonName(mDbHelper, buttonId) +": Log Entry Count by|Day of Week <date>";
		if (title == null)
		{
			title = defaultTitle;
		}
	}

	@Override
	protected int getChartVariant() {
		return 3;
	}

	/**
	 * Reads primaryAxis, secondaryAxis and the value arrays set by loadData, so it must run after
	 * loadData; before that myYAxis is null.
	 */
	@Override
	public void buildChart(){

		//First Get right data
		Chart.MyYAxis myYAxis;

		// Each array is paired with the axis whose bounds computeAxisBounds derived from that same
		// array, so changing one side without the other puts the bars off scale.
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

    	Plot dailyPlot = Plots.newBarChartPlot(DataUtil.scaleWithinRange(0.0,myYAxis.getMax(),plotValues), Color.newColor(seriesColors.get(0)));

    	barChart = GCharts.newBarChart(dailyPlot);
    	// Both charts wrap the same dailyPlot, so they always show identical data and differ only
    	// in the settings below.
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
		// Calendar.getInstance uses the device's default time zone, so each entry is counted under
		// its local day of week.
		Calendar calendar = Calendar.getInstance();
        //Loads data only, depending on the mode, time values
		
		HistogramDataBuilder dataBuilder = new HistogramDataBuilder(this, 2, 1);
		
        String sql = QueryUtil.buildButtonQuery(buttonId,mDbHelper);
        sql+=QueryUtil.getTimeRangeSelection(timeRange.start.getTimeInMillis(), 
	        			 timeRange.end.getTimeInMillis()); 
		Cursor cursor = mDbHelper.query(sql);
		 
        // get the column index for the data we want
        int dateColumnIndex = cursor.getColumnIndexOrThrow("Milliseconds");
        // Rewinds before the first row so moveToNext visits every row even if the cursor was
        // already moved.
        cursor.moveToPosition(-1);
        while (cursor.moveToNext()) {
        	//Add a count based on the date's day of Week Index
        	long millis = cursor.getLong(dateColumnIndex);
        	calendar.setTimeInMillis(millis);
        	dataBuilder.addDayOfWeekCount(calendar);
        	if (cursor.isAfterLast()) break;
        }
        cursor.close();

		
        //Get values out of builder
        percentValues = dataBuilder.getPercentValues();
        values = dataBuilder.getValues();
		formattedValues = dataBuilder.getFormattedValues();
		unitLabel = null;
		categoryLabels = dataBuilder.getCategoryLabels();
    	// primaryBounds feeds primaryAxis and secondaryBounds feeds secondaryAxis; this pairing
    	// must match the one chosen in buildChart.
    	double[] primaryBounds = computeAxisBounds(percentValues);
    	
    	double[] secondaryBounds = computeAxisBounds(values);

		primaryAxis = new Chart.MyYAxis(this, primaryBounds[0],primaryBounds[1]);
		secondaryAxis = new Chart.MyYAxis(this, secondaryBounds[0],secondaryBounds[1]);
		
	}

}
