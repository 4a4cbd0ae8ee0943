package com.lorrelin.loglibrary.plot;

import com.google.visualization.datasource.datatable.value.NumberValue;
import com.google.visualization.datasource.datatable.value.Value;
import com.ibm.icu.util.Calendar;

import java.util.ArrayList;
import java.util.List;

/**
 * Maps values of one axis to pixel positions. The value range is snapped by the AxisFormat, which
 * also gives the tick values and labels. A vertical axis puts its lowest value at its last pixel,
 * so larger values are drawn higher.
 */
public abstract class AxisAdapter<T extends Value> {
    private final AxisFormat format;
    private final boolean vertical;
    private final List<AxisAdapter$AxisBoundsChangedListener> listeners = new ArrayList<AxisAdapter$AxisBoundsChangedListener>();
    protected boolean includeZero = false;
    private List<Value> ticks = new ArrayList<Value>();
    private String[] labels = new String[0];
    private double low;
    private double high;
    private int pixelMin;
    private int pixelMax;

    protected AxisAdapter(AxisFormat format, boolean vertical) {
        this.format = format;
        this.vertical = vertical;
    }

    /** value of {@param value} on a linear scale */
    protected abstract double toDouble(Value value);

    public void setIncludeZero(boolean includeZero) {
        this.includeZero = includeZero;
    }

    public void setValueRange(T min, T max) {
        Value[] snapped = format.setLimits(min, max);
        if (snapped == null) {
            snapped = new Value[]{min, max};
        }
        low = toDouble(snapped[0]);
        high = toDouble(snapped[1]);
        ticks = format.getValues();
        labels = format.getLabels();
    }

    public void setPixelBounds(int min, int max) {
        pixelMin = min;
        pixelMax = max;
        for (AxisAdapter$AxisBoundsChangedListener listener : listeners) {
            listener.onAxisBoundsChanged();
        }
    }

    public float toPosition(Value value) {
        // A range of a single value sits in the middle of the axis.
        double fraction = high == low ? 0.5 : (toDouble(value) - low) / (high - low);
        if (vertical) {
            fraction = 1 - fraction;
        }
        return (float) (pixelMin + fraction * (pixelMax - pixelMin));
    }

    public float[] getTickPositions() {
        float[] positions = new float[ticks.size()];
        for (int i = 0; i < positions.length; i++) {
            positions[i] = toPosition(ticks.get(i));
        }
        return positions;
    }

    public String[] getLabels() {
        return labels;
    }

    public int getTickCount() {
        return ticks.size();
    }

    public int getLabelCount() {
        return labels.length;
    }

    public void addBoundsChangedListener(AxisAdapter$AxisBoundsChangedListener listener) {
        listeners.add(listener);
    }

    /**
     * Number axis; vertical unless told otherwise. With includeZero the range is widened to 0.
     */
    public static class NumberAxisAdapter extends AxisAdapter<NumberValue> {
        public NumberAxisAdapter(AxisFormat format) {
            this(format, true);
        }

        public NumberAxisAdapter(AxisFormat format, boolean vertical) {
            super(format, vertical);
        }

        @Override
        public void setValueRange(NumberValue min, NumberValue max) {
            if (includeZero && !min.isNull() && !max.isNull()) {
                min = new NumberValue(Math.min(min.getValue(), 0));
                max = new NumberValue(Math.max(max.getValue(), 0));
            }
            super.setValueRange(min, max);
        }

        @Override
        protected double toDouble(Value value) {
            return ((NumberValue) value).getValue();
        }
    }

    /**
     * Horizontal axis of days (DateValue) or of dates and times (DateTimeValue).
     */
    public static class DateAxisAdapter<T extends Value> extends AxisAdapter<T> {
        public DateAxisAdapter(AxisFormat format) {
            super(format, false);
        }

        @Override
        protected double toDouble(Value value) {
            return ((Calendar) value.getObjectToFormat()).getTimeInMillis();
        }
    }
}
