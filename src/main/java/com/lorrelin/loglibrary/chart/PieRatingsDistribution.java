/*
 * Counts one button's logs in the time range at each rating from 1 to 5 stars and renders the five
 * counts as two pie charts. loadData issues one count query per rating and fills labels, values,
 * formattedValues and percentages in star order. buildChart turns each list position into one
 * slice, carrying the star label, a legend entry taken from either the percentage or the formatted
 * count, and the matching series color.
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

public class PieRatingsDistribution extends MyPieChart
{

    public PieRatingsDistribution(ChartBuilder builder, ButtonsDbAdapter db)
    {
	super(builder, db);
    }

    /**
     * Returns 4 in place of the inherited value.
     */
    @Override
    protected int getSliceLimit()
    {
	return 4;
    }

    @Override
    public void loadData(ButtonsDbAdapter db)
    {
	title =
	    "Distribution of " + QueryUtil.getButtonName(db, buttonId) + " Ratings|" + "<date>";
	if (baseTitle == null) baseTitle = title;
	// The labels are padded with trailing spaces, and index i holds the label for i+1 stars,
	// matching the values appended below.
	labels.add("1 Star   ");
	labels.add("2 Stars ");
	labels.add("3 Stars ");
	labels.add("4 Stars ");
	labels.add("5 Stars ");

	// The button and time-range selection is built once and reused, with only the rating filter
	// changing per query.
	String basicQuery =
	    QueryUtil.getButtonSelection(buttonId,db)
		+ QueryUtil.getTimeRangeSelection(timeRange.start.getTimeInMillis(),
		    timeRange.end.getTimeInMillis());
	Cursor cursor;
	for (int i = 1; i <= 5; i++)
	{
	    // Only the row count is used, so values.get(0) holds the number of 1-star logs and
	    // values.get(4) the number of 5-star logs.
	    cursor = db.getLogs(basicQuery + QueryUtil.getRatingValueSelection(i));
	    values.add((double) cursor.getCount());
	    cursor.close();
	}
	formattedValues.add(formatNumber(values.get(0), ExpressionCategory.INTEGER));
	formattedValues.add(formatNumber(values.get(1), ExpressionCategory.INTEGER));
	formattedValues.add(formatNumber(values.get(2), ExpressionCategory.INTEGER));
	formattedValues.add(formatNumber(values.get(3), ExpressionCategory.INTEGER));
	formattedValues.add(formatNumber(values.get(4), ExpressionCategory.INTEGER));

	// Shares are of stats.subsetCount, not of these five counts' sum.
	percentages.add(formatNumber(values.get(0) / stats.subsetCount
	    * 100, ExpressionCategory.INTEGER) + "%");
	// With counts of 2, 0, 5, 3 and 10 and a subsetCount of 20, the five shares come to 10, 0, 25,
	// 15 and 50 percent.
	percentages.add(formatNumber(values.get(1) / stats.subsetCount
	    * 100, ExpressionCategory.INTEGER) + "%");
	percentages.add(formatNumber(values.get(2) / stats.subsetCount
	    * 100, ExpressionCategory.INTEGER) + "%");
	percentages.add(formatNumber(values.get(3) / stats.subsetCount
	    * 100, ExpressionCategory.INTEGER) + "%");
	percentages.add(formatNumber(values.get(4) / stats.subsetCount
	    * 100, ExpressionCategory.INTEGER) + "%");
    }

    @Override
    public void buildChart()
    {
	List<Slice> slices = new ArrayList<Slice>();
	List<Slice> secondarySlices = new ArrayList<Slice>();
	ListIterator<String> labelsItr = labels.listIterator();
	ListIterator<Double> valuesItr = values.listIterator();
	// The chosen legend list must have one entry per label, or next() throws
	// NoSuchElementException.
	ListIterator<String> secondItr =
	    showPercent ? percentages.listIterator() : formattedValues.listIterator();

	double total = 0;
	int index = 0;
	while (labelsItr.hasNext())
	{
	    // This reads the same element that next() returns just below, so total is the sum of the
	    // rounded counts.
	    total += Math.round(values.get(valuesItr.nextIndex()));
	    int slice = (int) Math.round(valuesItr.next());
	    String label = labelsItr.next();
	    String legend = secondItr.next();
	    Color color =
		index < seriesColors.size() ? Color.newColor(seriesColors.get(index)) : null;
	    index++;
	    slices.add(Slice.newSlice(slice, color, label + " (" + legend + ")"));
	    // The secondary slice swaps roles: the legend text labels the slice and the star label
	    // goes to the bottom legend.
	    secondarySlices.add(Slice.newSlice(slice, color, legend, label));
	}
	primaryPie = GCharts.newPieChart(slices);
	secondaryPie = GCharts.newPieChart(secondarySlices);
	primaryPie.setSize(primarySize[0], primarySize[1]); 
	secondaryPie.setSize(secondarySize[0], secondarySize[1]); 
	String formattedTitle = formatTitle(baseTitle);
	primaryPie.setTitle(formattedTitle, Color.BLACK, 14); // title
	primaryPie.setMargins(0, 0, 0, 10); // place pie
	secondaryPie.setTitle(formattedTitle, Color.BLACK, 14); // title
	secondaryPie.setLegendPosition(LegendPosition.BOTTOM);
	secondaryPie.setLegendMargins(0, 20);
	secondaryPie.setMargins(60, 60, 60, 40); // place pie
	// A positive count sum sets hasData; with no rated logs in range all five slices are 0 and
	// hasData is false.
	hasData = total > 0 ? true : false;
	// The URLs are built last so they carry every setting made above.
	primaryUrl = primaryPie.toURLString();
	secondaryUrl = secondaryPie.toURLString();

    }
}
