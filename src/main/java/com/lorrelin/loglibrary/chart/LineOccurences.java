package com.lorrelin.loglibrary.chart;

import android.database.Cursor;
import android.text.format.DateUtils;
import android.util.Log;

import com.googlecode.charts4j.AxisLabels;
import com.googlecode.charts4j.AxisLabelsFactory;
import com.googlecode.charts4j.Color;
import com.googlecode.charts4j.Data;
import com.googlecode.charts4j.DataUtil;
import com.googlecode.charts4j.LineStyle;
import com.googlecode.charts4j.Plots;
import com.googlecode.charts4j.Priority;
import com.googlecode.charts4j.Shape;
import com.googlecode.charts4j.XYLine;
import com.lorrelin.loglibrary.ButtonsDbAdapter;
import com.lorrelin.loglibrary.control.ChartBuilder;
import com.lorrelin.loglibrary.util.QueryUtil;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Chart which shows the number of times an individual 
 * button was pressed.
 */
public class LineOccurences extends MyLineChart {

	//Row times for the cumulative counts
	private ArrayList<Double> cumulativeTimes;
	/**
	 * Filled only in session view, one entry per row: the running count and that count as a
	 * percent of the total; cumulativeTimes holds the matching row times.
	 */
	private ArrayList<Double> cumulativeCounts;
	private ArrayList<Double> cumulativePercents;

	public final String[] colors = 
		new String[]{
			Color.AQUA.toString(),
			Color.BLUE.toString(),
			Color.CRIMSON.toString(),
			Color.FIREBRICK.toString(),
			
			Color.FUCHSIA.toString(),
			Color.SALMON.toString(),
			Color.LIGHTSLATEGRAY.toString(),
			Color.PINK.toString()
	};

	public LineOccurences(ChartBuilder builder, ButtonsDbAdapter mDbHelper)
	{
		super(builder, mDbHelper);
	}

	private void buildTitle(ButtonsDbAdapter mDbHelper)
	{
		defaultTitle = QueryUtil.getButtonName(mDbHelper, buttonId) +": Daily Occurences|<date>";
		if (title == null)
		{
			title = defaultTitle;
		}
	}
	
	@Override
	public void loadData(ButtonsDbAdapter mDbHelper){
		// Every list is replaced below, so repeated loads never add to earlier results.
		buildTitle(mDbHelper);

		//A range of one day or less shows each entry with a cumulative count
		boolean isSessionView = timeRange.end.getTimeInMillis()
		- timeRange.start.getTimeInMillis() <= DateUtils.DAY_IN_MILLIS;
		// A session view queries from start, while longer ranges begin at
		// displayStart.
		long beginMillis = isSessionView ? timeRange.start.getTimeInMillis() : timeRange.displayStart.getTimeInMillis();
        //Get the occurences of this button press
        String sql = QueryUtil.buildButtonQuery(buttonId,mDbHelper);
        sql+=QueryUtil.getTimeRangeSelection(beginMillis, timeRange.end.getTimeInMillis());
     
		Cursor cursor = mDbHelper.query(sql);

		values = new ArrayList<Double>();
		percentValues = new ArrayList<Double>();
		pointTimes = new ArrayList<Double>();
		cumulativePercents = new ArrayList<Double>();
		cumulativeTimes = new ArrayList<Double>();
		cumulativeCounts = new ArrayList<Double>();
		
        // get the column index for the data we want
        int dateColIndex = cursor.getColumnIndexOrThrow("Milliseconds");
        cursor.getColumnIndexOrThrow("number");

        cursor.moveToPosition(-1);
        int currentDayIndex = -1;
        long lastDayNoon = 0;
        double cumulativeCount = 0;
        double totalCount = 0;
        while (cursor.moveToNext()) {
        	long timestamp = cursor.getLong(dateColIndex);
        	// Session view keeps a single point in values and pointTimes: the running count at the
        	// latest row time. E.g. rows at t1, t2, t3 leave values [3] and pointTimes [t3].
        	if (isSessionView)
      		{
        		cumulativeTimes.add((double)timestamp);
        		cumulativeCounts.add(++cumulativeCount);
              	if (values.isEmpty())
              	{
              		values.add(1.0);
              		pointTimes.add((double)timestamp);
              	}
              	else
              	{
              		values.set(0, cumulativeCount);
              		pointTimes.set(0, (double)timestamp);
              	}
      		}
      		else
      		{
      			long startTime = noonOfDay(timestamp);
          		// Only consecutive rows with the same key share a bucket; a key that comes back
          		// after a different one opens a new entry.
          		if (lastDayNoon == startTime)
          		{
          			values.set(currentDayIndex, 
          					values.get(currentDayIndex) + 1);
          		}
          		else
          		{
          			pointTimes.add((double)startTime);
          			values.add(1.0);
          			currentDayIndex++;
          			lastDayNoon = startTime;
          		}
      		}
        	//Calculate the total
        	totalCount++;
        	if (cursor.isAfterLast()) break;
        }
        
        //Create cumulative percentage list
        for (int i = 0; i < cumulativeCounts.size(); i++)
		{
			// E.g. three rows give 33.3, 66.7 and 100. With no rows this loop and the next one
			// never run, so a zero total is never divided by.
			cumulativePercents.add((cumulativeCounts.get(i) / Math.abs(totalCount)) * 100);
		}
        
        //Iterate through same values using the value
        for (int i = 0; i < values.size(); i++){
	    	percentValues.add((values.get(i)/ Math.abs(totalCount))*100);
	    }
        
        cursor.close();
        
        formattedValues = null;
		unitLabel = null;
		categoryLabels = null;
    	double[] primaryBounds;
    	double[] secondaryBounds;
    	
    	// Each axis takes its bounds from the series it will label in buildChart.
    	if (isSessionView)
		{
    		primaryBounds = computeAxisBounds(cumulativeCounts);
    		secondaryBounds = computeAxisBounds(cumulativePercents);
		}
    	else
    	{
    		primaryBounds = computeAxisBounds(values);
        	secondaryBounds = computeAxisBounds(percentValues);
    	}
		
		secondaryAxis = new Chart.MyYAxis(this, secondaryBounds[0],secondaryBounds[1]);
		primaryAxis = new Chart.MyYAxis(this, primaryBounds[0],primaryBounds[1]);

		
	}
	
	//Allocate one calendar only;
	private static Calendar calendar = Calendar.getInstance();

	/**
	 * Returns noon of the local day that contains milliseconds, so every entry of one day maps to
	 * one key. E.g. 08:15 and 21:40 on the same day both give 12:00 of that day.
	 */
	private long noonOfDay(long milliseconds){
		
		//First trim 
		calendar.clear();
		calendar.setTimeInMillis(milliseconds);
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		calendar.add(Calendar.HOUR_OF_DAY, 12);
		
		return calendar.getTimeInMillis();
	}

	@Override
	public void buildChart(){

		// A single point is repeated 1 ms later so the line has two points; values and percentValues
		// get the same copy to keep all three lists the same length.
		if (pointTimes.size() == 1)
		{
			pointTimes.add(pointTimes.get(0) + 1);
			values.add(values.get(0));
			percentValues.add(percentValues.get(0));
		}
		
	    //First Get right data
		Chart.MyYAxis myYAxis;
		
		if (!showSecondary)
		{
			myYAxis = primaryAxis;
			plotValues = values;
		}
		else
		{
			myYAxis = secondaryAxis;
			plotValues = percentValues;
		}
		
		
	    double bottom = myYAxis.getMin();
		double top = myYAxis.getMax();
		
		long displayStartMillis = timeRange.displayStart.getTimeInMillis();
    	long displayEndMillis = timeRange.displayEnd.getTimeInMillis();
    	
    	Data xValues = DataUtil.scaleWithinRange(displayStartMillis, displayEndMillis,pointTimes);
    	
    	Data dataToPlot = DataUtil.scaleWithinRange(bottom,top,plotValues);

    	XYLine countLine = Plots.newXYLine(xValues, dataToPlot);
    	countLine.setColor(Color.newColor(seriesColors.get(0)));
    	countLine.addShapeMarkers(Shape.CIRCLE, Color.newColor(seriesColors.get(0)), 5);

    	ArrayList<XYLine> lines = new ArrayList<XYLine>();
    	lines.add(countLine);
    	
    	//This is for cumulative line
    	if (cumulativeTimes.size() > 1)
    	{
    		// Drawn only when the session view has at least two entries; it shares the y bounds of
    		// the main series.
    		Data xValues2 = DataUtil.scaleWithinRange(displayStartMillis, displayEndMillis,cumulativeTimes);
    		
    		Data dataToPlot2 = 
    			!showSecondary
    			 ? DataUtil.scaleWithinRange(bottom,top,cumulativeCounts)
    			 : DataUtil.scaleWithinRange(bottom,top,cumulativePercents);

    		XYLine cumulativeLine =
    			Plots.newXYLine(xValues2,dataToPlot2);
    		cumulativeLine.setColor(Color.CORNFLOWERBLUE);
        	cumulativeLine.addShapeMarkers(Shape.CIRCLE, Color.CORNFLOWERBLUE, 4);
            cumulativeLine.setPriority(Priority.LOW);
            lines.add(cumulativeLine);
    	}
    	
    	//Draw a zero line when the axis goes below zero
    	if (bottom < 0){
        XYLine xyLine0Percent = Plots.newXYLine(DataUtil.scaleWithinRange(0.0, 100.0, new double[]{0.0,100.0}), 
        		DataUtil.scaleWithinRange(bottom,top,new double[]{0,0}));
        xyLine0Percent.setColor(Color.LIGHTGREY);
        xyLine0Percent.setLineStyle(LineStyle.THIN_LINE);
        lines.add(xyLine0Percent);
    	}
        
        
        primaryChart = new MyLineChart$MyLineChartBuilder(this, displayStartMillis, displayEndMillis)
        	.buildChart(lines)
        	.applyMarkers()
        	.applyAxisLabels()
        	.getChart();
    	
    	AxisLabels yAxis = AxisLabelsFactory.newNumericAxisLabels(myYAxis.getLabels());

		primaryChart.addYAxisLabels(yAxis);

		primaryChart.setSize(primaryChartSize[0], primaryChartSize[1]); 
		primaryChart.setTitle(createTitleLabels(title),Color.BLACK,14);
		primaryChart.setMargins(25, 30, 10, 10);
		
		if ((plotValues.isEmpty()))
			hasData = false;
		else
			hasData = true;
		
		primaryUrl = primaryChart.toURLString();
		// secondaryChart is the same object as primaryChart, so primaryUrl must be read before the
		// calls below change the size and margins.
		secondaryChart = primaryChart;
		
		secondaryChart.setSize(secondaryChartSize[0], secondaryChartSize[1]);
		secondaryChart.setMargins(30, 30, 10, 10);
		secondaryUrl = secondaryChart.toURLString();
		
		Log.d("com.lorrelin.loglibrary.chart.LineOccurences", "Line Occurences URL Length:"+secondaryUrl.length());
	}
	
}
