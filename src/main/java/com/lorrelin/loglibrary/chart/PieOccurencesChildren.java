/*
 * Builds two pie charts of log-entry counts per child button of buttonId within the time range.
 * loadData runs one count query per child and fills the index-aligned labels, values,
 * formattedValues and percentages lists. buildChart turns those lists into a compact pie and a
 * legend pie, stores their URLs and sets hasData, so it must follow loadData.
 */
package com.lorrelin.loglibrary.chart;

import android.database.Cursor;

import com.googlecode.charts4j.Color;
import com.googlecode.charts4j.GCharts;
import com.googlecode.charts4j.LegendPosition;
import com.googlecode.charts4j.Slice;
import com.lorrelin.loglibrary.ButtonsDbAdapter;
import com.lorrelin.loglibrary.control.ChartBuilder;
import com.lorrelin.loglibrary.enumeration.ExpressionCategory;
import com.lorrelin.loglibrary.util.QueryUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

public class PieOccurencesChildren extends MyPieChart {
	
	public PieOccurencesChildren(ChartBuilder builder,  ButtonsDbAdapter mDbHelper) {
		super(builder, mDbHelper);
	}
	
	@Override
	protected int getDataMode(){
		return 3;
	}
	
	@Override
	public void loadData(ButtonsDbAdapter mDbHelper){
		
		title = QueryUtil.getButtonName(mDbHelper, buttonId) + ": Log Entry Count by Subtype|<date>";
		// baseTitle is set only once, so a later loadData does not replace the title buildChart
		// formats.
		if (baseTitle == null) baseTitle = title;
					
		Cursor childButtons = mDbHelper.getButtonsByParent(buttonId);
		childButtons.moveToPosition(-1);
		while (childButtons.moveToNext()) {
			// Column 2 is used as the label and column 0 as the child id for the log query. A
			// second child with an already-seen label is skipped entirely, and its logs are not
			// counted.
			String label =  childButtons.getString(2);
			if (!labels.contains(label)) {
				Cursor childLogs = mDbHelper.getLogs(QueryUtil.getButtonSelection(childButtons.getInt(0), mDbHelper) + QueryUtil.getTimeRangeSelection(timeRange.start.getTimeInMillis(), timeRange.end.getTimeInMillis()));
				Double newValue = (double) childLogs.getCount();
				childLogs.close();
				labels.add(label);
				values.add(newValue);
				formattedValues.add(formatNumber(newValue, ExpressionCategory.INTEGER));
				// The percentage is relative to stats.totalCount, not to the sum of these counts.
				percentages.add(formatNumber(newValue / stats.totalCount * 100, ExpressionCategory.INTEGER) + "%");
			}
		}
		childButtons.close(); 
	}
	
	@Override
	public void buildChart() {
		
		List<Slice> slices = new ArrayList<Slice>();
		List<Slice> secondarySlices = new ArrayList<Slice>();
		
		double sumRound = 0;
		ListIterator<String> labelsIterator = labels.listIterator();
		ListIterator<Double> valuesIterator = values.listIterator();
		ListIterator<String> valuesTextsIterator;
		if (showPercent) {
			valuesTextsIterator = percentages.listIterator();
		} else {
			valuesTextsIterator = formattedValues.listIterator();
		}
		
		for (int i = 0; (labelsIterator.hasNext()); i++) {
			// nextIndex reads the same element the following next() returns, so sumRound adds each
			// value rounded. hasData is true only when that sum is positive.
			sumRound += Math.round(values.get(valuesIterator.nextIndex()));
			Slice addedSlice;
			int value = (int)Math.round(valuesIterator.next());
			String label = labelsIterator.next();
			String valueText = valuesTextsIterator.next();
			
			Color color;
			
			// Slices beyond the series colors get a null color.
			if (i < seriesColors.size()) {
				color = Color.newColor(seriesColors.get(i));
			} else {
				color = null;
			}
			// The primary slice carries "label (value)" as its label. The secondary slice shows
			// the value text, with the label in its legend.
			addedSlice = Slice.newSlice(value, color, label + " (" + valueText + ")");
			slices.add(addedSlice);	
			addedSlice = Slice.newSlice(value, color, valueText, label);
			secondarySlices.add(addedSlice);
		}
		
		primaryPie = GCharts.newPieChart(slices);
		secondaryPie = GCharts.newPieChart(secondarySlices);
		
		
		primaryPie.setSize(primarySize[0], primarySize[1]);
		secondaryPie.setSize(secondarySize[0], secondarySize[1]);
		String parsedTitle = formatTitle(baseTitle);
		

		
		primaryPie.setTitle(parsedTitle, Color.BLACK, 14);
		primaryPie.setMargins(0, 0, 0, 10);
		
		secondaryPie.setTitle(parsedTitle, Color.BLACK, 14);
		secondaryPie.setLegendPosition(LegendPosition.BOTTOM);
		secondaryPie.setLegendMargins(0, 20);
		secondaryPie.setMargins(60, 60, 60, 40);
		if(sumRound>0) hasData = true; else hasData = false;
		primaryUrl = primaryPie.toURLString();
		secondaryUrl = secondaryPie.toURLString();
	}
}
