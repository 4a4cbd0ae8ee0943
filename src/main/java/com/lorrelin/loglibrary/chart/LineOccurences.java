package com.lorrelin.loglibrary.chart;

import android.database.Cursor;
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

	//Save cumulative counts
	private ArrayList<Double> timestamps2;
	/**
	 * Filled only in session view, one entry per row: the running count and that count as a
	 * percent of the total; timestamps2 holds the matching row times.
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
		- timeRange.start.getTimeInMillis() <= 86400000L;
		// 86400000 ms is 24 h; a session view queries from start, while longer ranges begin at
		// displayStart.
		long beginMillis = isSessionView ? timeRange.start.getTimeInMillis() : timeRange.displayStart.getTimeInMillis();
        //Get the occurences of this button press
        String sql = QueryUtil.buildButtonQuery(buttonId,mDbHelper);
        sql+=QueryUtil.getTimeRangeSelection(beginMillis, timeRange.end.getTimeInMillis());
     
		Cursor cursor = mDbHelper.query(sql);

		values = new ArrayList<Double>();
		timestamps = new ArrayList<Double>();
		weights = new ArrayList<Double>();
		cumulativePercents = new ArrayList<Double>();
		timestamps2 = new ArrayList<Double>();
		cumulativeCounts = new ArrayList<Double>();
		
        // get the column index for the data we want
        int dateColIndex = cursor.getColumnIndexOrThrow("Milliseconds");
        cursor.getColumnIndexOrThrow("number");

        cursor.moveToPosition(-1);
        int currentHalfDay = -1;
        long lastStartTime = 0;
        double cumulativeCount = 0;
        double totalCount = 0;
        while (cursor.moveToNext()) {
        	long timestamp = cursor.getLong(dateColIndex);
        	// Session view keeps a single point in values and weights: the running count at the
        	// latest row time. E.g. rows at t1, t2, t3 leave values [3] and weights [t3].
        	if (isSessionView)
      		{
        		timestamps2.add((double)timestamp);
        		cumulativeCounts.add(++cumulativeCount);
              	if (values.isEmpty())
              	{
              		values.add(1.0);
              		weights.add((double)timestamp);
              	}
              	else
              	{
              		values.set(0, cumulativeCount);
              		weights.set(0, (double)timestamp);
              	}
      		}
      		else
      		{
      			long startTime = startOfHalfDay(timestamp);
          		// Only consecutive rows with the same key share a bucket; a key that comes back
          		// after a different one opens a new entry.
          		if (lastStartTime == startTime)
          		{
          			values.set(currentHalfDay, 
          					values.get(currentHalfDay) + 1);
          		}
          		else
          		{
          			weights.add((double)startTime);
          			values.add(1.0);
          			currentHalfDay++;
          			lastStartTime = startTime;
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
	    	// timestamps holds each bucket's share of the total in percent, not times; it is the
	    	// series plotted against secondaryAxis.
	    	timestamps.add((values.get(i)/ Math.abs(totalCount))*100);
	    }
        
        cursor.close();
        
        formattedValues = null;
		unitLabel = null;
		categoryLabels = null;
    	double[] stats;
    	double[] miniStats;
    	
    	// Each axis takes its bounds from the series it will label in buildChart.
    	if (isSessionView)
		{
    		stats = createStats(cumulativeCounts);
    		miniStats = createStats(cumulativePercents);
		}
    	else
    	{
    		stats = createStats(values);
        	miniStats = createStats(timestamps);
    	}
		
		secondaryAxis = new Chart.MyYAxis(this, miniStats[0],miniStats[1]);
		primaryAxis = new Chart.MyYAxis(this, stats[0],stats[1]);

		
	}
	
	//Allocate one calendar only;
	private static Calendar calendar = Calendar.getInstance();

	/**
	 * Returns noon of the local day that contains milliseconds, so every entry of one day maps to
	 * one key. E.g. 08:15 and 21:40 on the same day both give 12:00 of that day.
	 */
	private long startOfHalfDay(long milliseconds){
		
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

		// A single point is repeated 1 ms later so the line has two points; values and timestamps
		// get the same copy to keep all three lists the same length.
		if (weights.size() == 1)
		{
			weights.add(weights.get(0) + 1);
			values.add(values.get(0));
			timestamps.add(timestamps.get(0));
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
			plotValues = timestamps;
		}
		
		
	    double bottom = myYAxis.getMin();
		double top = myYAxis.getMax();
		
		// endRange holds displayStart and serves as the lower x bound; beginRange holds displayEnd
		// and serves as the upper one.
		long endRange = timeRange.displayStart.getTimeInMillis();
    	long beginRange = timeRange.displayEnd.getTimeInMillis();
    	
    	Data xValues = DataUtil.scaleWithinRange(endRange, beginRange,weights);
    	
    	Data dataToPlot = DataUtil.scaleWithinRange(bottom,top,plotValues);

    	XYLine xyLineVelocity = Plots.newXYLine(xValues, dataToPlot);
    	xyLineVelocity.setColor(Color.newColor(seriesColors.get(0)));
    	xyLineVelocity.addShapeMarkers(Shape.CIRCLE, Color.newColor(seriesColors.get(0)), 5);

    	ArrayList<XYLine> lines = new ArrayList<XYLine>();
    	lines.add(xyLineVelocity);
    	
    	//This is for cumulative line
    	if (timestamps2.size() > 1)
    	{
    		// Drawn only when the session view has at least two entries; it shares the y bounds of
    		// the main series.
    		Data xValues2 = DataUtil.scaleWithinRange(endRange, beginRange,timestamps2);
    		
    		Data dataToPlot2 = 
    			!showSecondary
    			 ? DataUtil.scaleWithinRange(bottom,top,cumulativeCounts)
    			 : DataUtil.scaleWithinRange(bottom,top,cumulativePercents);

    		XYLine xyLineVelocity2 =
    			Plots.newXYLine(xValues2,dataToPlot2);
    		xyLineVelocity2.setColor(Color.CORNFLOWERBLUE);
        	xyLineVelocity2.addShapeMarkers(Shape.CIRCLE, Color.CORNFLOWERBLUE, 4);
            xyLineVelocity2.setPriority(Priority.LOW);
            lines.add(xyLineVelocity2);
    	}
    	
    	//Draw a zero line when the axis goes below zero
    	if (bottom < 0){
        XYLine xyLine0Percent = Plots.newXYLine(DataUtil.scaleWithinRange(0.0, 100.0, new double[]{0.0,100.0}), 
        		DataUtil.scaleWithinRange(bottom,top,new double[]{0,0}));
        xyLine0Percent.setColor(Color.LIGHTGREY);
        xyLine0Percent.setLineStyle(LineStyle.THIN_LINE);
        lines.add(xyLine0Percent);
    	}
        
        
        primaryChart = new MyLineChart$MyLineChartBuilder(this, endRange, beginRange)
        	.buildChart(lines)
        	.applyMarkers()
        	.applyAxisLabels()
        	.getChart();
    	
    	AxisLabels yAxis = AxisLabelsFactory.newNumericAxisLabels(myYAxis.getLabels());

		primaryChart.addYAxisLabels(yAxis);

		primaryChart.setSize(primaryRange[0], primaryRange[1]); 
		primaryChart.setTitle(createTitleLabels(title),Color.BLACK,14);
		primaryChart.setMargins(25, 30, 10, 10);
		
		if ((plotValues.isEmpty()))
			hasData = false;
		else
			hasData = true;
		
		primaryUrl = primaryChart.toURLString();
		// secondaryChart is the same object as primaryChart, so primaryUrl must be read before the
		// calls below change the range and margins.
		secondaryChart = primaryChart;
		
		secondaryChart.setSize(secondaryRange[0], secondaryRange[1]);
		secondaryChart.setMargins(30, 30, 10, 10);
		secondaryUrl = secondaryChart.toURLString();
		
		Log.d("com.lorrelin.loglibrary.chart.LineOccurences", "Line Occurences URL Length:"+secondaryUrl.length());
	}
	
}
