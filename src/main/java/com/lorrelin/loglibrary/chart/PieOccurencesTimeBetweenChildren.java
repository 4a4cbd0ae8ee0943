/*
 * Splits the time in the range among a button's child subtypes by treating each log as a switch of
 * the current subtype. Time since the previous switch is credited to the previous subtype, and the
 * last subtype runs on to now or the range end. loadData seeds zero values for every child label,
 * takes the starting subtype from the last row before the range, walks the in-range logs, then
 * turns the millisecond totals into percentages. buildChart is the same two-pie construction as
 * the other occurrence chart and must run after loadData.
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
import java.util.Calendar;
import java.util.List;
import java.util.ListIterator;

public class PieOccurencesTimeBetweenChildren extends MyPieChart {
	
	/**
	 * The default of 1 is replaced in loadData before any cursor is read.
	 */
	private int subtypeColumn = 1; 
	
	public PieOccurencesTimeBetweenChildren(ChartBuilder builder,  ButtonsDbAdapter mDbHelper) {
		super(builder, mDbHelper);
	}
	
	@Override
	protected int getDataMode(){
		return 1;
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
			sumRound += Math.round(values.get(valuesIterator.nextIndex()));
			Slice addedSlice;
			int value = (int)Math.round(valuesIterator.next());
			String label = labelsIterator.next();
			String valueText = valuesTextsIterator.next();
			
			Color color;
			
			if (i < seriesColors.size()) {
				color = Color.newColor(seriesColors.get(i));
			} else {
				color = null;
			}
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

	@Override
	public void loadData(ButtonsDbAdapter mDbHelper){
		title = "Distribution of " + QueryUtil.getButtonName(mDbHelper, buttonId) + " Subtype by Total|Time Most Recent Subtype <date>";
		
		if (baseTitle == null) baseTitle = title;
		
		
		Cursor logs = mDbHelper.getButtonsByParent(buttonId);
		logs.moveToPosition(-1);
		while (logs.moveToNext()) {
			String label = logs.getString(2);
			if (!labels.contains(label)) {
				labels.add(label);
				values.add(0.0);
			}
		}
		logs.close();
		
		//find the subtype of the most recent log before this range started
		String idClause = QueryUtil.getButtonSelection(buttonId, mDbHelper);
		// The column after the button's own category column holds the subtype name that indexOfLabel matches
		// against.
		subtypeColumn = QueryUtil.getColumnIndex(buttonId, mDbHelper) + 1;
		
		Cursor logsBefore = mDbHelper.getLogs(idClause + QueryUtil.getBeforeClause(timeRange.start.getTimeInMillis()));
		
		int lastLabelIndex = -1;
		
		if (logsBefore.moveToLast()) {
			lastLabelIndex = indexOfLabel(logsBefore.getString(subtypeColumn));
		}
		
		logsBefore.close();
		
		logs = mDbHelper.getLogs(idClause + QueryUtil.getTimeRangeSelection(timeRange.start.getTimeInMillis(), timeRange.end.getTimeInMillis()));
		// The timer starts at the range start, so a subtype carried over from before the range is
		// credited from the start to the first switch.
		Long time = timeRange.start.getTimeInMillis();
		logs.moveToPosition(-1);
		while (logs.moveToNext()) {
			int labelIndex = indexOfLabel(logs.getString(subtypeColumn));
			
			// Example: the subtype before the range is A, B is logged at 2h and A at 5h, and the
			// range ends at 8h. A gets 2h, B 3h, and the tail adds 3h to A, for 5h against 3h, or
			// 62.5% and 37.5%. A log whose subtype matches no label sets the index to -1, which
			// stops crediting until the next log restarts the timer. Column 6 holds the log time
			// in milliseconds.
			if (labelIndex != lastLabelIndex && lastLabelIndex != -1) {
				values.set(lastLabelIndex, values.get(lastLabelIndex)
						+ (logs.getLong(6) - time));
				time = logs.getLong(6);
			
			} else if(lastLabelIndex == -1){
				time = logs.getLong(6);
				
			} else {
				labelIndex = lastLabelIndex;
			}
			lastLabelIndex = labelIndex;
		}
		logs.close();
		
		if(lastLabelIndex!=-1){
			Calendar currentTime = Calendar.getInstance();
			Long now = currentTime.getTimeInMillis();
			
			if (timeRange.endsNow) {

				timeRange.end.clear();
				// The range end is reset to the current minute with seconds dropped, while now
				// keeps the exact current time.
				timeRange.end.set(currentTime.get(Calendar.YEAR), currentTime.get(Calendar.MONTH), currentTime.get(Calendar.DATE), currentTime.get(Calendar.HOUR_OF_DAY), currentTime.get(Calendar.MINUTE));
				
			}
			
			// For a fixed range that is already over, the tail stops at the range end.
			if (now > timeRange.end.getTimeInMillis() && !timeRange.endsNow){
				// if there is a date range I need to stop at enddate useTimeStart instead of useTimeNow
				now = timeRange.end.getTimeInMillis(); 
			}
			
			//add the time between the last log and the end of the range
			values.set(lastLabelIndex, values.get(lastLabelIndex)
					+ (now - time)); 
			// total up milliseconds
			double total = 0.0;
			for (int i = 0; i < values.size(); i++) {
				total += values.get(i);
			}
			// Values are replaced in place by percent shares, which buildChart rounds to whole
			// slices. The text shows hours, where 5,400,000 ms gives 1.5. If total is 0, every
			// share becomes NaN.
			for (int i = 0; i < labels.size(); i++) {
				double actualTime = values.get(i);
				formattedValues.add(formatNumber(millisToHours(actualTime), ExpressionCategory.ONE_SIG_FIG) + " hrs");
				percentages.add(formatNumber(actualTime / total * 100 , ExpressionCategory.INTEGER) + "%");
				values.set(i, (actualTime / total * 100));
			}
		} else {
			// If no subtype was ever known, all values stay 0, so buildChart reports no data.
			for (int i = 0; i < labels.size(); i++) {		
				formattedValues.add("nothing" );
				percentages.add("nothing");
			}
		}
	}
	private double millisToHours(double time) {
		time /= 1000;
		time /= 60;
		time /= 60;
		return time;
	}
	
	/**
	 * Returns the first exact label match, or -1, including for a null target.
	 */
	private int indexOfLabel(String target) {
		for (int i = 0; i < labels.size(); i++) {
			if (labels.get(i).equals(target))
				return i;
		}
		return -1;
	}
}
