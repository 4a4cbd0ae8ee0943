/*
 * Builds a per-day table of consecutive logged days for one tag and turns it into chart series
 * keyed by date. buildDataTable asks buildQueryHolders for one millisecond window per calendar
 * day, from the domain start through the domain end. It runs one content-provider query per window
 * and keeps a running count that grows on each day with at least one log and drops to zero on a
 * day with none. getSeriesData then reads the inherited dataTable through the "date" and "streak"
 * columns, which are the two columns buildDataTable creates.
 */
package com.lorrelin.loglibrary.plot.model;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.google.visualization.datasource.base.TypeMismatchException;
import com.google.visualization.datasource.datatable.ColumnDescription;
import com.google.visualization.datasource.datatable.DataTable;
import com.google.visualization.datasource.datatable.TableRow;
import com.google.visualization.datasource.datatable.value.DateValue;
import com.google.visualization.datasource.datatable.value.NumberValue;
import com.google.visualization.datasource.datatable.value.Value;
import com.google.visualization.datasource.datatable.value.ValueType;
import com.lorrelin.loglibrary.plot.TableSeriesData;
import com.lorrelin.loglibrary.provider.TagInfoContract.LogInfo;

import java.util.ArrayList;
import com.ibm.icu.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import com.ibm.icu.util.TimeZone;

public class DailyStreakDomain extends Domain {

    /**
     * Used only to reach the content resolver for the per-day log queries.
     */
    private final Context context;
    /**
     * Selects which tag's logs are counted, through LogInfo.buildUri.
     */
    private final int tagId;

    @Override
    protected Value[] getRangeValues(DataTable fullDataTable, int aggregationType) {
        return extractValues(fullDataTable, aggregationType);
    }

    public DailyStreakDomain(DateValue startDate, DateValue endDate,
                             Context context, int tagId) {
        super(startDate, endDate);
        this.context = context;
        this.tagId = tagId;
    }

    /**
     * Always returns the single index of the "streak" column, so every series entry built from it
     * holds exactly one number.
     */
    @Override
    protected int[] getValueColumnIndices(int aggregationType) {
        // agg type is ignored - hardcoded streak determination.
        return getColumnIndices(new String[]{"streak"}); // this column is hardcoded below
    }

    protected NumberValue[] extractValues(DataTable fullDataTable, int aggregationType) {
        return getColumnValues(fullDataTable, getValueColumnIndices(aggregationType));
    }

    @Override
    public TableSeriesData getSeriesData(int aggregationType) {
        Map<Value, NumberValue[]> dataSeries = new LinkedHashMap<Value, NumberValue[]>();

        // Each table row becomes one map entry: the date cell is the key, and the value is an
        // array of the cells at the chosen indices. LinkedHashMap keeps the table's row order,
        // which is day order as written by buildDataTable.
        int dateIndex = dataTable.getColumnIndex("date");
        int[] indices = getValueColumnIndices(aggregationType);
        for (TableRow row : dataTable.getRows()) {
            DateValue date = (DateValue) row.getCell(dateIndex).getValue();
            NumberValue[] numbers = new NumberValue[indices.length];
            for (int i = 0; i < indices.length; i++) {
                // The casts hold because buildDataTable declares "date" as DATE and "streak" as
                // NUMBER.
                numbers[i] = (NumberValue) row.getCell(indices[i]).getValue();
            }
            dataSeries.put(date, numbers);
        }
        return new TableSeriesData(dataSeries);
    }

    /**
     * Splits the inclusive range from domain start to domain end into one holder per day. Each
     * holder's end millis is reused as the next holder's start millis, so the windows touch
     * without overlap or gap. Example: start Jan 1 and end Jan 3 gives three holders, labelled Jan
     * 1, Jan 2 and Jan 3.
     */
    private List<QueryHolder> buildQueryHolders() {
        List<QueryHolder> queryHolders = new ArrayList<QueryHolder>();

        DateValue cursorDateValue = (DateValue) getDomainStart();
        DateValue endDateValue = (DateValue) getDomainEnd();

        // cursor calendar begins at startValue, and uses device local timezone, not the log timezone.
        Calendar cursor = cursorDateValue.getObjectToFormat();
        cursor.setTimeZone(TimeZone.getDefault());

        // The first window starts here; later starts come from the previous iteration's
        // nextTimestamp.
        long cursorTimestamp = cursor.getTimeInMillis();
        // The loop compares date values, not millis, so the end date itself still gets a holder.
        // If start is after end, no holders are made and buildDataTable returns a table with
        // columns but no rows.
        while (cursorDateValue.compareTo(endDateValue) <= 0) {
            // set normalized calendar to +1 day, and grab normalized timestamp
            cursor.add(Calendar.DAY_OF_MONTH, 1);
            // Adding a calendar day in the device zone, rather than a fixed count of milliseconds,
            // lets the window follow days of unusual length such as daylight-saving changes.
            long nextTimestamp = cursor.getTimeInMillis();

            // add a holder for previous day
            QueryHolder holder = new QueryHolder(cursorDateValue, cursorTimestamp, nextTimestamp);
            queryHolders.add(holder);

            // advance cursor to next day
            cursorDateValue = new DateValue(cursor.get(Calendar.YEAR), cursor.get(Calendar.MONTH), cursor.get(Calendar.DAY_OF_MONTH));
            cursorTimestamp = nextTimestamp;

        }
        return queryHolders;
    }

    @Override
    protected DataTable buildDataTable() throws TypeMismatchException {
        String[] projection = LogInfo.projection();
        Uri periodUri = LogInfo.buildUri(tagId, true);

        // prepare our output table
        DataTable outputTable = new DataTable();
        outputTable.addColumn(new ColumnDescription("date", ValueType.DATE, "Date"));
        outputTable.addColumn(new ColumnDescription("streak", ValueType.NUMBER, "Consecutive Days"));
        // Running streak carried across days. The value written on a row is the number of
        // consecutive days ending that day that had logs. Example: logs on days 1, 2 and 4 of a
        // four-day range give 1, 2, 0, 1.
        int count = 0;

        // loop through each day, with normalized timestamps.
        for (QueryHolder q : buildQueryHolders()) {
            String[] selectionArgs = new String[]{Long.toString(q.startMillis), Long.toString(q.endMillis)};
            // One query per day, so an N-day range issues N queries. With the half-open window, a
            // log stamped exactly at the next day's start counts only for that next day.
            Cursor c = context.getContentResolver().query(periodUri, projection,
                    "Milliseconds >= ? AND Milliseconds < ?", selectionArgs, null);
            if (c.getCount() > 0) {
                count++;
            } else {
                count = 0;
            }
            // The cursor is read only for its row count, so it is closed before the output row is
            // built.
            c.close();

            TableRow r = new TableRow();
            r.addCell(q.date);
            r.addCell(count);
            outputTable.addRow(r);
        }

        return outputTable;
    }


    /**
     * Immutable triple holding a day's label and its half-open window, startMillis inclusive and
     * endMillis exclusive.
     */
    static class QueryHolder {
        final DateValue date;
        final long startMillis;
        final long endMillis;

        QueryHolder(DateValue date, long startMillis, long endMillis) {
            this.date = date;
            this.startMillis = startMillis;
            this.endMillis = endMillis;
        }
    }

}
