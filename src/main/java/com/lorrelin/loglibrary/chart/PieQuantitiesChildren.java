/*
 * Sums the logged quantities of each direct child of a button within the chart's time range and
 * draws one pie slice per distinct child name, in two chart forms. loadData fills labels, values,
 * formattedValues and percentages in step, with one entry per child text. buildChart walks these
 * lists together, turning negative sums into zero-size slices marked "<0". It then sets hasData
 * and the two URL strings.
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

public class PieQuantitiesChildren extends MyPieChart
{

    public PieQuantitiesChildren(ChartBuilder builder, ButtonsDbAdapter db)
    {
        super(builder, db);
    }

    /**
     * Returns 3 in place of the inherited value.
     */
    @Override
    protected int getSliceLimit()
    {
        return 3;
    }

    @Override
    public void loadData(ButtonsDbAdapter db)
    {
        title =
            QueryUtil.getButtonName(db, buttonId)
                + ": Quantity Sums by Subtype|<date>";
        if (baseTitle == null) baseTitle = title;
        Cursor childButtons = db.getButtonsByParent(buttonId);
        int buttonTextIndex =
            childButtons.getColumnIndex("ButtonText");
        double quantitySum;
        childButtons.moveToPosition(-1);
        while (childButtons.moveToNext())
        {
            String buttonText = childButtons.getString(buttonTextIndex);
            // Children are keyed by their text: when two children share a text, only the first
            // one's logs are summed and the later ones are skipped entirely.
            if (!labels.contains(buttonText))
            {
                // Column 0 of childButtons is passed as the child's id when selecting its logs.
                Cursor childLogs =
                    db.getLogs(QueryUtil.getButtonSelection(childButtons.getInt(0), db)
                        + QueryUtil.getTimeRangeSelection(timeRange.start.getTimeInMillis(),
                            timeRange.end.getTimeInMillis())
                        + QueryUtil.getQuantitySelection());
                // The sum is reset for each child so it holds only that child's logs.
                quantitySum = 0;

                childLogs.moveToPosition(-1);
                while (childLogs.moveToNext())
                {
                    // Column 4 of each log row is the quantity added; for example, rows of 2.5 and
                    // 1.5 give 4.0, which the legend shows in ONE_SIG_FIG form.
                    quantitySum += childLogs.getDouble(4);
                }
                childLogs.close();

                labels.add(buttonText);
                values.add(quantitySum);
                formattedValues.add(formatNumber(quantitySum, ExpressionCategory.ONE_SIG_FIG));
                // Shares are of stats.sumAmounts, not of the sum over the children shown
                // here.
                percentages.add(formatNumber(
                    quantitySum / stats.sumAmounts * 100, ExpressionCategory.INTEGER)
                    + "%");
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
            // Negative sums are drawn as empty slices, so they add nothing to total.
            total += Math.max(0, Math.round(values.get(valuesItr.nextIndex())));
            int slice = (int) Math.round(valuesItr.next());
            String label = labelsItr.next();
            // The legend is taken from secondItr even for a negative sum, which keeps the three
            // iterators aligned.
            String legend = secondItr.next();
            Color color =
                index < seriesColors.size() ? Color.newColor(seriesColors.get(index)) : null;
            index++;
            // Rounding happens before this sign test. A sum of -0.4 rounds to 0 and is drawn as a
            // normal zero slice, while -0.6 rounds to -1 and takes the "<0" branch.
            if (slice >= 0)
            {
                slices.add(Slice.newSlice(slice, color, label + " (" + legend + ")"));
                secondarySlices.add(Slice.newSlice(slice, color, legend, label));
            }
            else
            {
                // negative sums are drawn as empty slices
                slices.add(Slice.newSlice(0, color, label + " (<0)"));
                secondarySlices.add(Slice.newSlice(0, color, "<0", label));
            }

        }
        primaryPie = GCharts.newPieChart(slices);
        secondaryPie = GCharts.newPieChart(secondarySlices);
        // Unlike the time-of-day charts, these pies set no orientation.
        primaryPie.setSize(primarySize[0], primarySize[1]); // size
        secondaryPie.setSize(secondarySize[0], secondarySize[1]); // size
        String formattedTitle = formatTitle(baseTitle);
        primaryPie.setTitle(formattedTitle, Color.BLACK, 14); // title
        primaryPie.setMargins(0, 0, 0, 10); // place pie

        secondaryPie.setTitle(formattedTitle, Color.BLACK, 14); // title
        secondaryPie.setLegendPosition(LegendPosition.BOTTOM);
        secondaryPie.setLegendMargins(0, 20);
        secondaryPie.setMargins(60, 60, 60, 40); // place pie

        // total counts only the non-negative rounded sums, so a chart whose children all sum to
        // zero or less reports no data.
        hasData = total > 0 ? true : false;
        primaryUrl = primaryPie.toURLString();
        secondaryUrl = secondaryPie.toURLString();
    }
}
