package com.lorrelin.loglibrary.chart;

import com.googlecode.charts4j.PieChart;
import com.lorrelin.loglibrary.ButtonsDbAdapter;
import com.lorrelin.loglibrary.control.ChartBuilder;

import java.util.ArrayList;

/**
 * Holds two renderings of the same slices. Subclasses fill both in buildChart.
 */
public class MyPieChart extends Chart {
	
	public PieChart primaryPie;
	public PieChart secondaryPie;
	protected ArrayList<String> labels = new ArrayList<String>();
	protected ArrayList<String> percentages = new ArrayList<String>();
	protected String baseTitle;
	protected boolean showPercent;
	protected int[] primarySize = { 460, 240 };
	protected int[] secondarySize = { 460, 400 };
	
	public MyPieChart(ChartBuilder builder,  ButtonsDbAdapter mDbHelper) {
		super(builder, mDbHelper);
	}

	/**
	 * How many slices a subclass shows at most; the base sets no limit.
	 */
	protected int getSliceLimit() {
		return Integer.MAX_VALUE;
	}
	
}
