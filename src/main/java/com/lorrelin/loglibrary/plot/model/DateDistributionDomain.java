/*
 * Builds a distribution of one tag's logs over hour of day or day of week and exposes it as chart
 * series keyed by that time component. The inherited domain is the numeric range of the component,
 * while the stored startDate and endDate only bound which logs are fetched. buildDataTable loads
 * the logs in one provider query, stamps each at its logger's local time and groups them by the
 * extracted component. Per group it computes sum, average and count, plus the group's share of the
 * totals in percent. getValueColumnIndices picks among those columns, by id for three and by fixed
 * positions 4 and 5 for the percent pair, and buildDataTable verifies those positions before
 * returning.
 */
package com.lorrelin.loglibrary.plot.model;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.google.common.collect.Lists;
import com.google.visualization.datasource.base.InvalidQueryException;
import com.google.visualization.datasource.base.TypeMismatchException;
import com.google.visualization.datasource.datatable.ColumnDescription;
import com.google.visualization.datasource.datatable.DataTable;
import com.google.visualization.datasource.datatable.TableRow;
import com.google.visualization.datasource.datatable.value.DateTimeValue;
import com.google.visualization.datasource.datatable.value.DateValue;
import com.google.visualization.datasource.datatable.value.NumberValue;
import com.google.visualization.datasource.datatable.value.Value;
import com.google.visualization.datasource.datatable.value.ValueType;
import com.google.visualization.datasource.query.AbstractColumn;
import com.google.visualization.datasource.query.AggregationColumn;
import com.google.visualization.datasource.query.AggregationType;
import com.google.visualization.datasource.query.Query;
import com.google.visualization.datasource.query.QueryGroup;
import com.google.visualization.datasource.query.QuerySelection;
import com.google.visualization.datasource.query.ScalarFunctionColumn;
import com.google.visualization.datasource.query.SimpleColumn;
import com.google.visualization.datasource.query.engine.QueryEngine;
import com.google.visualization.datasource.query.scalarfunction.Constant;
import com.google.visualization.datasource.query.scalarfunction.Quotient;
import com.google.visualization.datasource.query.scalarfunction.TimeComponentExtractor;
import com.google.visualization.datasource.query.scalarfunction.TimeComponentExtractor.TimeComponent;
import com.lorrelin.loglibrary.plot.TableSeriesData;
import com.lorrelin.loglibrary.provider.TagInfoContract.LogInfo;

import com.ibm.icu.util.Calendar;
import com.ibm.icu.util.GregorianCalendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import com.ibm.icu.util.TimeZone;
import com.ibm.icu.util.ULocale;

public class DateDistributionDomain extends Domain {

    private final Context context;
    private final int tagId;
    /**
     * Kept separately because the superclass receives the component bounds, not these dates.
     */
    private final DateValue startDate;
    private final DateValue endDate;
    /**
     * Decides both which component is extracted and the numeric bounds passed to Domain.
     */
    private final DateDistributionType type;

    @Override
    protected Value[] getRangeValues(DataTable fullDataTable, int aggregationType) {
        return extractValues(fullDataTable, aggregationType);
    }

    /**
     * Each constant pairs the lowest and highest component value with the extractor's
     * TimeComponent; the bounds become the domain range.
     */
    public enum DateDistributionType {
        TimeOfDay(0, 23, TimeComponent.HOUR),
        DayOfWeek(0, 6, TimeComponent.DAY_OF_WEEK);

        public final int minValue;
        public final int maxValue;
        public final TimeComponent component;

        DateDistributionType(int minValue, int maxValue, TimeComponent component) {
            this.minValue = minValue;
            this.maxValue = maxValue;
            this.component = component;
        }

        public String getComponentName() {
            return component.getName();
        }
    }

    public DateDistributionDomain(DateValue startDate, DateValue endDate,
                                  DateDistributionType type,
                                  Context context, int tagId) {
        // For TimeOfDay the domain runs from 0 to 23 as NumberValues.
        super(new NumberValue(type.minValue), new NumberValue(type.maxValue));
        this.context = context;
        this.tagId = tagId;
        this.startDate = startDate;
        this.endDate = endDate;
        this.type = type;
    }

    protected NumberValue[] extractValues(DataTable fullDataTable, int aggregationType) {
        return getColumnValues(fullDataTable, getValueColumnIndices(aggregationType));
    }

    /**
     * Quantities takes precedence over Occurrences when both are set. With Percent, the fixed
     * quotient positions are used: {4} for quantities and {5} for occurrences. Otherwise
     * quantities pick the sum column when Sum is set and the average otherwise, and occurrences
     * always pick the summed count. If neither family is set, IllegalStateException is thrown.
     */
    @Override
    protected int[] getValueColumnIndices(int aggregationType) {
        int[] indices;
        if (AggregateType.isQuantities(aggregationType)) {
            if (AggregateType.isPercent(aggregationType)) {
                indices = new int[]{4};

            } else if (AggregateType.isSum(aggregationType)) {
                indices = getColumnIndices(new String[]{"sum-quantity"});
            } else {
                indices = getColumnIndices(new String[]{"avg-quantity"});
            }
        } else if (AggregateType.isOccurrences(aggregationType)) {
            if (AggregateType.isPercent(aggregationType)) {
                indices = new int[]{5};
            } else {
                // agg type is ignored - occurrence is always .SUM
                indices = getColumnIndices(new String[]{"sum-count"});
            }
        } else {
            // must be set to Quantities or Occurrences. one of these two must be set.
            throw new IllegalStateException("agg type must be set to quantities or occurrences. " + new AggregateType(aggregationType).toString());
        }
        return indices;
    }

    @Override
    public TableSeriesData getSeriesData(int aggregationType) {
        Map<Value, NumberValue[]> dataSeries = new LinkedHashMap<Value, NumberValue[]>();

        // The group column is found by the component name followed by "_timestamp", which must
        // match the id the query gives the extracted component.
        int componentIndex = dataTable.getColumnIndex(type.getComponentName() + "_timestamp");
        int[] valueIndices = getValueColumnIndices(aggregationType);
        for (TableRow row : dataTable.getRows()) {
            NumberValue component = (NumberValue) row.getCell(componentIndex).getValue();
            NumberValue[] numbers = new NumberValue[valueIndices.length];
            for (int i = 0; i < valueIndices.length; i++) {
                numbers[i] = (NumberValue) row.getCell(valueIndices[i]).getValue();
            }
            // Grouping makes each component value unique in the result, so no entry overwrites
            // another.
            dataSeries.put(component, numbers);
        }
        return new TableSeriesData(dataSeries);
    }

    @Override
    protected DataTable buildDataTable() throws TypeMismatchException, InvalidQueryException {
        // set limits - start midnight, end midnight of the day after the end date.
        Calendar startCalendar = startDate.getObjectToFormat();
        // As in the daily domains, the fetch bounds are device-local, with one day added to the
        // end so the end date is included.
        startCalendar.setTimeZone(TimeZone.getDefault());
        long fromMillis = startCalendar.getTimeInMillis();
        Calendar endCalendar = endDate.getObjectToFormat();
        endCalendar.setTimeZone(TimeZone.getDefault());
        endCalendar.add(Calendar.DAY_OF_MONTH, 1);
        long thruMillis = endCalendar.getTimeInMillis();
        String[] selectionArgs = new String[]{Long.toString(fromMillis), Long.toString(thruMillis)};

        String[] projection = LogInfo.projection();
        Uri periodUri = LogInfo.buildUri(tagId, true);
        Cursor c = context.getContentResolver().query(periodUri, projection,
                "Milliseconds >= ? AND Milliseconds < ?", selectionArgs,
                "Milliseconds ASC");

        // setup output table
        DataTable localDataTable = new DataTable();
        localDataTable.addColumn(new ColumnDescription("timestamp", ValueType.DATETIME, "Date and Time"));
        localDataTable.addColumn(new ColumnDescription("quantity", ValueType.NUMBER, "Quantity"));
        localDataTable.addColumn(new ColumnDescription("count", ValueType.NUMBER, "Count"));

        GregorianCalendar gc = new GregorianCalendar();
        // The calendar is set to GMT so its fields show the offset-shifted wall-clock time
        // unchanged.
        gc.setTimeZone(TimeZone.getTimeZone("GMT"));

        int quantityColumn = c.getColumnIndexOrThrow("number");
        int timestampColumn = c.getColumnIndexOrThrow("Milliseconds");
        int timezoneOffsetColumn = c.getColumnIndexOrThrow("timezoneOffset");
        NumberValue quantity;

        // total quantity and count over all rows
        double sumQuantity = 0;
        int sumCount = 0;

        // for each row from database
        // extract quantity (number)
        // extract date (millis +UTC)
        // add into chartTable
        while (c.moveToNext()) {
            // convert timestamp (UTC) millis into a GMT calendar
            // add GMT offset.
            long utcTimestamp = c.getLong(timestampColumn);
            long timezoneOffset = c.getLong(timezoneOffsetColumn);
            // Example: 14:00 UTC with an offset of -18,000,000 becomes 09:00, so the HOUR
            // component gives 9 for that log.
            gc.setTimeInMillis(utcTimestamp + timezoneOffset);
            // A DateTimeValue keeps the time of day, which the HOUR extraction needs; a DateValue
            // would drop it.
            DateTimeValue timestamp = new DateTimeValue(gc);

            double quantityValue = c.getDouble(quantityColumn);
            if (c.isNull(quantityColumn)) {
                // A missing quantity is stored as a typed null value, while the row still gets its
                // count cell of 1.
                quantity = NumberValue.getNullValue();
            } else {
                quantity = new NumberValue(quantityValue);
            }

            TableRow r = new TableRow();
            r.addCell(timestamp);
            r.addCell(quantity);
            // A constant 1 per log makes SUM over "count" per group equal the number of logs in
            // that group.
            r.addCell(new NumberValue(1f));
            localDataTable.addRow(r);
            sumCount++;
            sumQuantity += quantityValue;
        }
        c.close();

        // aggregate in-memory
        // sum quantity, avg quantity, count occurrences by time component

        // group by
        ScalarFunctionColumn timeGroup =
                new ScalarFunctionColumn(
                        Lists.<AbstractColumn>newArrayList(new SimpleColumn("timestamp")),
                        TimeComponentExtractor.getInstance(type.component));

        // timeGroup is both the first selected column and the only group column, so the result has
        // one row per distinct component value with that value at index 0.
        Query query = new Query();
        QuerySelection selection = new QuerySelection();
        selection.addColumn(timeGroup);
        // These aggregations produce the ids "sum-quantity", "avg-quantity" and "sum-count" that
        // getValueColumnIndices looks up by name.
        AggregationColumn aQuantitySum = new AggregationColumn(new SimpleColumn("quantity"), AggregationType.SUM);
        AggregationColumn aQuantityAvg = new AggregationColumn(new SimpleColumn("quantity"), AggregationType.AVG);
        AggregationColumn aCountSum = new AggregationColumn(new SimpleColumn("count"), AggregationType.SUM);
        // need a column that normalizes occurrence counts into percentage units
        // ie: Y scale (unit interval) represents percentage.
        ScalarFunctionColumn quantityDivisor =
                new ScalarFunctionColumn(
                        Lists.<AbstractColumn>newArrayList(),
                        new Constant(new NumberValue(sumQuantity / 100.0)));
        // Each divisor is the total over 100, so each quotient equals 100 × group / total.
        // Example: 40 logs with 10 at hour 8 gives a divisor of 0.4 and 10 / 0.4 = 25, meaning 25
        // percent. Likewise a quantity total of 200 with 50 at hour 8 gives 50 / 2 = 25.
        ScalarFunctionColumn countDivisor =
                new ScalarFunctionColumn(
                        Lists.<AbstractColumn>newArrayList(),
                        new Constant(new NumberValue(sumCount / 100.0)));

        // normalize quantity (sum) time percentage
        ScalarFunctionColumn quantityPercent =
                new ScalarFunctionColumn(
                        Lists.<AbstractColumn>newArrayList(aQuantitySum, quantityDivisor),
                        Quotient.getInstance());
        // normalize occurrence count time percentage
        ScalarFunctionColumn countPercent =
                new ScalarFunctionColumn(
                        Lists.<AbstractColumn>newArrayList(aCountSum, countDivisor),
                        Quotient.getInstance());

        // Resulting positions: 0 the component, 1 sum of quantity, 2 average quantity, 3 sum of
        // count, 4 quantity percent, 5 count percent. Positions 4 and 5 are the ones
        // getValueColumnIndices uses directly.
        selection.addColumn(aQuantitySum);
        selection.addColumn(aQuantityAvg);
        selection.addColumn(aCountSum);
        selection.addColumn(quantityPercent);
        selection.addColumn(countPercent);
        query.setSelection(selection);
        QueryGroup group = new QueryGroup();
        group.addColumn(timeGroup);
        query.setGroup(group);
        // validate throws InvalidQueryException before execution if the query is malformed.
        query.validate();
        ULocale locale = ULocale.getDefault();
        // Returns a new table with one row per component value that has logs. Values with no logs
        // get no row.
        DataTable result = QueryEngine.executeQuery(query, localDataTable, locale);

        // fail if the ordinal position of the percent columns ever changes; getColumnIndices hardcodes them
        int quantityPercentIndex = 4;
        int occurrencePercentIndex = 5;
        // Quotient ids combine "quotient_", the argument ids and the generated divisor id. That
        // is why the positions are checked here instead of hardcoding names in getColumnIndices.
        int testIndex = result.getColumnIndex("quotient_sum-quantity," + quantityDivisor.getId());
        if (quantityPercentIndex != testIndex) {
            throw new IllegalStateException("detected incorrect hardcoded assumption about quantity percent column index");
        }
        testIndex = result.getColumnIndex("quotient_sum-count," + countDivisor.getId());
        if (occurrencePercentIndex != testIndex) {
            throw new IllegalStateException("detected incorrect hardcoded assumption about occurrence percent column index");
        }

        // Reached only after both percent columns were found at their expected positions.
        return result;
    }
}
