/*
 * Computes counts, sums and averages of one button's log entries inside the chart's time window.
 * The constructor builds SQL selection fragments through QueryUtil, then runs six separate getLogs
 * queries, each opening and closing its own cursor, before deriving the two averages. The builder
 * passed in must already hold a ChartTime, so createTime has to run first.
 */
package com.lorrelin.loglibrary.control;

import android.database.Cursor;

import com.lorrelin.loglibrary.ButtonsDbAdapter;
import com.lorrelin.loglibrary.util.QueryUtil;

public class ChartStats {

    public double totalCount;
    public double filteredCount;
    public double subsetCount;
    public double sumAmounts;
    public double sumRatings;
    public double sumAbsRatings;
    public double averageAmount;
    public double averageRating;
    private String buttonFilter;
    private String timeFilter;
    private String amountFilter;
    private String ratingFilter;

    public ChartStats(ChartBuilder builder, ButtonsDbAdapter dbHelper) {
        int button = builder.getButtonId();
        ChartTime time = builder.getTime();

        long startMillis = time.periodStart.getTimeInMillis();
        long endMillis = time.periodEnd.getTimeInMillis();
        // The fragments are joined by plain concatenation below, so each must be written by
        // QueryUtil to follow the previous one directly.
        buttonFilter = QueryUtil.getButtonSelection(button, dbHelper);
        timeFilter = QueryUtil.getTimeRangeSelection(startMillis, endMillis);
        amountFilter = QueryUtil.getQuantitySelection();
        ratingFilter = QueryUtil.getRatingSelection();

        computeTotalCount(dbHelper);
        computeFilteredCount(dbHelper);
        computeSubsetCount(dbHelper);
        computeSumAmounts(dbHelper);
        computeSumRatings(dbHelper);
        computeSumAbsRatings(dbHelper);

        // Double division: with no matching rows both sides are 0 and the result is NaN, not an
        // exception; 12.5 summed over 5 amount rows gives 2.5.
        averageAmount = sumAmounts / filteredCount;
        // Ratings average over the rating-filtered subset, not over the total count.
        averageRating = sumRatings / subsetCount;

    }

    private void computeTotalCount(ButtonsDbAdapter dbHelper) {
        String baseSelect = buttonFilter + timeFilter;

        Cursor logCursor = dbHelper.getLogs(baseSelect);
        // Counts every log in the window, whatever its amount or rating.
        totalCount = logCursor.getCount();
        logCursor.close();
    }

    private void computeFilteredCount(ButtonsDbAdapter dbHelper) {
        String baseSelect = buttonFilter + timeFilter + amountFilter;

        Cursor logCursor = dbHelper.getLogs(baseSelect);
        filteredCount = logCursor.getCount();
        logCursor.close();
    }

    private void computeSubsetCount(ButtonsDbAdapter dbHelper) {
        String baseSelect = buttonFilter + timeFilter + ratingFilter;

        Cursor logCursor = dbHelper.getLogs(baseSelect);
        subsetCount = logCursor.getCount();
        logCursor.close();
    }

    private void computeSumAmounts(ButtonsDbAdapter dbHelper) {
        String baseSelect = buttonFilter + timeFilter + amountFilter;

        Cursor logCursor = dbHelper.getLogs(baseSelect);
        double sum = 0f;
        // Placing the cursor before the first row makes the first moveToNext land on row 0, so no
        // row is skipped.
        logCursor.moveToPosition(-1);
        while (logCursor.moveToNext() && !logCursor.isAfterLast()) {
            // Column 5 of the getLogs cursor is summed as the amount.
            sum += logCursor.getDouble(5);
        }
        logCursor.close();
        sumAmounts = sum;
    }

    private void computeSumRatings(ButtonsDbAdapter dbHelper) {
        String baseSelect = buttonFilter + timeFilter + ratingFilter;

        Cursor logCursor = dbHelper.getLogs(baseSelect);
        double sum = 0f;
        logCursor.moveToPosition(-1);
        while (logCursor.moveToNext() && !logCursor.isAfterLast()) {
            // Column 4 is summed as the rating, so positive and negative values offset each other.
            sum += logCursor.getDouble(4);
        }
        logCursor.close();
        sumRatings = sum;
    }

    private void computeSumAbsRatings(ButtonsDbAdapter dbHelper) {
        String baseSelect = buttonFilter + timeFilter + ratingFilter;

        Cursor logCursor = dbHelper.getLogs(baseSelect);
        double sum = 0f;
        logCursor.moveToPosition(-1);
        while (logCursor.moveToNext() && !logCursor.isAfterLast()) {
            // Ratings -2 and 3 give sumRatings 1 but sumAbsRatings 5.
            sum += Math.abs(logCursor.getDouble(4));
        }
        logCursor.close();
        sumAbsRatings = sum;
    }


}
