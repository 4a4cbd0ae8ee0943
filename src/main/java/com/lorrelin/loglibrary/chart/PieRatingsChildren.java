/*
 * Sums the ratings logged under each direct child of a button within the time range, with one
 * entry per distinct child name, and renders them as two pie charts. loadData fills labels, values
 * (the rating sums), formattedValues (an average built from each child's log count and sum) and
 * percentages in step. buildChart walks these lists together into one slice per child, then sets
 * hasData and both URL strings.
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

public class PieRatingsChildren extends MyPieChart
{

    public PieRatingsChildren(ChartBuilder builder, ButtonsDbAdapter db)
    {
        super(builder, db);
    }

    @Override
    public void loadData(ButtonsDbAdapter db)
    {
        title =
            "Distribution of " + QueryUtil.getButtonName(db, buttonId)
                + " by Subtype|Weighted Contribution " + "<date>";
        // baseTitle is set only on the first load and is what buildChart formats for both pies.
        if (baseTitle == null) baseTitle = title;
        Cursor childButtons = db.getButtonsByParent(buttonId);

        int ratingSum;
        childButtons.moveToPosition(-1);
        while (childButtons.moveToNext())
        {

            // Column 2 of a child row is its label. A child whose label is already listed is
            // skipped, so only the first of same-named children is counted.
            String label = childButtons.getString(2);
            if (!labels.contains(label))
            {
                Cursor childLogs =
                    db.getLogs(QueryUtil.getButtonSelection(childButtons.getInt(0),db)
                        + QueryUtil.getTimeRangeSelection(timeRange.start.getTimeInMillis(),
                            timeRange.end.getTimeInMillis())
                        + QueryUtil.getRatingSelection());
                childLogs.moveToPosition(-1);
                // The sum is reset for each child before that child's rows are read.
                ratingSum = 0;
                while (childLogs.moveToNext())
                {
                    // Column 5 is the rating added; for example, ratings 4, 5 and 3 give a
                    // ratingSum of 12 over 3 rows.
                    ratingSum += childLogs.getInt(5);
                }
                labels.add(label);
                values.add((double) ratingSum);

                // The legend value comes from this child's row count and rating sum, so it is read
                // before childLogs is closed.
                formattedValues.add(formatAverage(childLogs.getCount(), ratingSum,
                    ExpressionCategory.WEIGHTED_AVG_RATING));

                // Shares are of stats.sumAbsRatings, not of the sum over the children listed here.
                percentages.add(formatNumber(Double.valueOf(ratingSum / stats.sumAbsRatings * 100),
                    ExpressionCategory.INTEGER) + "%");
                childLogs.close();
            }
        }
        childButtons.close();
    }

    @Override
    public void buildChart()
    {
        List<Slice> slices = new ArrayList<Slice>();
        List<Slice> secondarySlices = new ArrayList<Slice>();
        ListIterator<String> labelsItr = labels.listIterator();
        ListIterator<Double> valuesItr = values.listIterator();
        ListIterator<String> secondItr =
            showPercent ? percentages.listIterator() : formattedValues.listIterator();

        double total = 0;
        int index = 0;
        while (labelsItr.hasNext())
        {
            // Rating sums are rounded and added with their sign; only a positive total sets
            // hasData.
            total += Math.round(values.get(valuesItr.nextIndex()));
            int slice = (int) Math.round(valuesItr.next());
            String label = labelsItr.next();
            String legend = secondItr.next();
            // Colors are assigned by position, and a child past the end of seriesColors gets a
            // null color.
            Color color =
                index < seriesColors.size() ? Color.newColor(seriesColors.get(index)) : null;
            index++;
            slices.add(Slice.newSlice(slice, color, label + " (" + legend + ")"));
            // In the secondary pie the legend text is the slice label and the child name goes to
            // the bottom legend.
            secondarySlices.add(Slice.newSlice(slice, color, legend, label));
        }
        primaryPie = GCharts.newPieChart(slices);
        secondaryPie = GCharts.newPieChart(secondarySlices);
        // No orientation is set here, unlike the time-of-day charts.
        primaryPie.setSize(primarySize[0], primarySize[1]); // size
        secondaryPie.setSize(secondarySize[0], secondarySize[1]); // size
        String formattedTitle = formatTitle(baseTitle);
        primaryPie.setTitle(formattedTitle, Color.BLACK, 14); // title
        primaryPie.setMargins(0, 0, 0, 10); // place pie

        secondaryPie.setTitle(formattedTitle, Color.BLACK, 14); // title
        secondaryPie.setLegendPosition(LegendPosition.BOTTOM);
        secondaryPie.setLegendMargins(0, 20);
        secondaryPie.setMargins(60, 60, 60, 40); // place pie

        hasData = total > 0 ? true : false;
        // The URLs are built after every setting above so they include all of them.
        primaryUrl = primaryPie.toURLString();
        secondaryUrl = secondaryPie.toURLString();
    }
}
