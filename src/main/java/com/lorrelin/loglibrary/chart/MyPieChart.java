package com.lorrelin.loglibrary.chart;

import com.googlecode.charts4j.PieChart;
import com.lorrelin.loglibrary.ButtonsDbAdapter;
import com.lorrelin.loglibrary.control.ChartBuilder;

/**
 * Holds two renderings of the same slices. Subclasses fill both in buildCharts.
 */
public class MyPieChart extends Chart {
	
	public PieChart primaryPie;
	public PieChart secondaryPie;
	
	public MyPieChart(ChartBuilder builder,  ButtonsDbAdapter mDbHelper) {
		super(builder, mDbHelper);
	};
	
}
