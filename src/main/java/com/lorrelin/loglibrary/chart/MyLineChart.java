/*
 * Line-chart variant of Chart that supplies colors by data mode: 1 blue, 2 orange, 3 green, and
 * any other value a random choice. getSeriesColors returns a five-element array of four
 * '#'-prefixed hex colors plus a series name. getPalette stores the mode in dataMode and returns
 * bare hex strings. The public and protected fields hold the chart objects, value series and y
 * axes for code that fills them elsewhere.
 */
package com.lorrelin.loglibrary.chart;

import com.googlecode.charts4j.Color;
import com.googlecode.charts4j.XYLineChart;
import com.lorrelin.loglibrary.ButtonsDbAdapter;
import com.lorrelin.loglibrary.control.ChartBuilder;

import java.util.ArrayList;

public class MyLineChart extends Chart {	
	
	public XYLineChart primaryChart;
	public XYLineChart secondaryChart;
	protected ArrayList<Double> primaryValues;
	protected ArrayList<Double> secondaryValues;
	protected ArrayList<Double> dayTimes;
	protected ArrayList<Double> percentValues;
	protected ArrayList<Double> pointTimes;
	protected Chart.MyYAxis primaryAxis;
	protected Chart.MyYAxis secondaryAxis;
	
	
	public MyLineChart(ChartBuilder builder, ButtonsDbAdapter mDbHelper) {
		super(builder, mDbHelper);
	}

	//four series colors followed by the series name
	String[] blueSeries = new String[]{"#" + Color.DARKBLUE.toString(), "#" + Color.DARKBLUE.toString(), "#" + Color.DARKBLUE.toString(), "#" + Color.DARKBLUE.toString(), "blue"};
	String[] orangeSeries = new String[]{"#" + Color.ORANGERED.toString(), "#" + Color.ORANGERED.toString(), "#" + Color.ORANGERED.toString(), "#" + Color.ORANGERED.toString(), "orange"}; 
	String[] greenSeries = new String[]{"#" + Color.LIMEGREEN.toString(), "#" + Color.LIMEGREEN.toString(), "#" + Color.LIMEGREEN.toString(), "#" + Color.LIMEGREEN.toString(), "green"};
	/**
	 * The random mode's series uses four fixed, distinct colors rather than a random draw.
	 */
	String[] randomSeries = new String[]{"#" + Color.DEEPPINK.toString(), "#" + Color.ROYALBLUE.toString(), "#" + Color.PURPLE.toString(), "#" + Color.RED.toString(), "random"};

	int counter = 0;
	@Override 
	public String[] getSeriesColors(int seriesDataMode) {

		String[] colors;
		
		switch (seriesDataMode) {
		case 1: colors = blueSeries; break;
		case 2: colors = orangeSeries; break;
		case 3: colors = greenSeries; break;
		default: colors = randomSeries; break;
		}
		return colors;
	}
	
	private static final String[] greenColor  = new String[] { Color.LIMEGREEN.toString() };
	private static final String[] blueColor  = new String[] { Color.DARKBLUE.toString() };
	private static final String[] orangeColor  = new String[] { Color.ORANGERED.toString() };
	private static final String[] randomColorPool = new String[]{ Color.BLACK.toString(), Color.BLUE.toString(), Color.CRIMSON.toString(), Color.DARKMAGENTA.toString(), Color.DARKVIOLET.toString(), Color.DEEPPINK.toString(), Color.FORESTGREEN.toString(), Color.MEDIUMBLUE.toString(), Color.MEDIUMVIOLETRED.toString(), Color.MIDNIGHTBLUE.toString(), Color.PURPLE.toString(), Color.RED.toString(), Color.ROYALBLUE.toString()};
	@Override
	protected ArrayList<String> getPalette(int mode) {
	
		// getPalette stores the mode as a side effect, so later reads of dataMode see the last
		// palette requested.
		this.dataMode = mode;
		
		String[] colors;
		ArrayList<String> list = new ArrayList<String>();
		switch (this.dataMode) {
		case 1: colors = blueColor; break;
		case 2: colors = orangeColor; break;
		case 3: colors = greenColor; break;			
		default: {
			// Math.round(random * 12) yields 0..12, with the two end indexes half as likely. The
			// two draws are independent, so both can give the same color.
			int colorIndex = (int) Math.round(Math.random() * (randomColorPool.length - 1));
			list.add(randomColorPool[colorIndex]);
			colorIndex = (int) Math.round(Math.random() * (randomColorPool.length - 1));
			list.add(randomColorPool[colorIndex]);
			return list;
		}
		}
			
		for (int i = 0; i < colors.length; i++) {
			list.add(colors[i]);
		}
		
		return list;
	}

}
