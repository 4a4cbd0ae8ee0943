package com.lorrelin.loglibrary.chart;

import com.googlecode.charts4j.BarChart;
import com.lorrelin.loglibrary.ButtonsDbAdapter;
import com.lorrelin.loglibrary.control.ChartBuilder;

import java.util.ArrayList;

/**
 * Bar chart of logs bucketed by time of day or day of week. barChart and overlayChart share one
 * plot and differ in size and spacing.
 */
public class MyHistogramChart extends Chart {

	public BarChart barChart;
	public BarChart overlayChart;
	protected ArrayList<Double> percentValues;
	protected Chart.MyYAxis primaryAxis;
	protected Chart.MyYAxis secondaryAxis;

	public MyHistogramChart(ChartBuilder builder, ButtonsDbAdapter mDbHelper) {
		super(builder, mDbHelper);
	}
}
