package com.lorrelin.loglibrary.plot;

import com.google.visualization.datasource.datatable.value.Value;
import com.lorrelin.loglibrary.plot.model.Domain;

import java.util.ArrayList;
import java.util.List;

/**
 * Maps a Domain's data to pixel positions through one axis adapter for the domain (D) and one for
 * the range (R), and tells listeners when data or bounds change.
 */
public abstract class Plotter<D extends Value, R extends Value> {

    private final AxisAdapter<D> domainAxis;
    private final AxisAdapter<R> rangeAxis;
    private Domain<D, R> domain;
    private final List<Plotter$OnDataChangedListener> onDataChangedListeners = new ArrayList<Plotter$OnDataChangedListener>();
    private final List<Plotter$PlotBoundsChangedListener> plotBoundsListeners = new ArrayList<Plotter$PlotBoundsChangedListener>();
    private boolean boundsSet = false;
    private int[] bounds = new int[4];
    private int displayFlags;

    public Plotter(AxisAdapter<D> domainAxis, AxisAdapter<R> rangeAxis, int displayFlags) {
        this.domainAxis = domainAxis;
        this.rangeAxis = rangeAxis;
        // axisBoundsListener is declared below, but field initializers run before this constructor
        // body, so it is already set here.
        domainAxis.addBoundsChangedListener(axisBoundsListener);
        rangeAxis.addBoundsChangedListener(axisBoundsListener);
        this.displayFlags = displayFlags;
    }

    /**
     * Forwards axis bound changes to the plotter, which ignores them until bounds are set.
     */
    private AxisAdapter$AxisBoundsChangedListener axisBoundsListener = new AxisAdapter$AxisBoundsChangedListener() {
        @Override
        public void onAxisBoundsChanged() {
            notifyPlotBoundsChanged();
        }
    };


    final void notifyPlotBoundsChanged() {
        // Bound changes are dropped until setBounds has run once, so axis changes made before
        // layout reach no listener.
        if (boundsSet) {
            for (Plotter$PlotBoundsChangedListener listener : plotBoundsListeners) {
                listener.onPlotBoundsChanged();
            }
        }
    }

    /**
     * rebuilds axis values and fully refreshes the plot
     */
    public void setData(Domain<D, R> domain) {
        this.domain = domain;
        refresh();
    }

    /**
     * rebuilds axis values and fully refreshes the plot
     */
    public void setDisplayFlags(int displayFlags) {
        this.displayFlags = displayFlags;
        // Before setData the flags are only stored, because refresh would throw without a domain.
        if (domain != null) {
            refresh();
        }
    }

    /**
     * Requires setData first (NullPointerException) and non-zero display flags
     * (IllegalStateException).
     */
    public void refresh() {
        if (domain == null) {
            throw new NullPointerException("must setData on this plotter first");
        }
        if (displayFlags == 0) {
            throw new IllegalStateException("set display flags before refresh");
        }
        // Expects at least two entries; index 0 and index 1 go to setValueRange in that order.
        R[] range = domain.getRangeBounds(displayFlags);
        rangeAxis.setValueRange(range[0], range[1]);
        domainAxis.setValueRange(domain.getDomainStart(), domain.getDomainEnd());
        // Listeners run only after both axes hold their new value ranges, so any rebuild they do
        // reads current positions.
        for (Plotter$OnDataChangedListener listener : onDataChangedListeners) {
            listener.onDataChanged();
        }
    }


    /*
     * returns true if domain data has been set
     */
    public boolean hasData() {
        return domain != null;
    }

    public void setBounds(int domainMin, int rangeMin, int domainMax, int rangeMax) {
        domainAxis.setPixelBounds(domainMin, domainMax);
        rangeAxis.setPixelBounds(rangeMin, rangeMax);
        bounds = new int[]{domainMin, rangeMin, domainMax, rangeMax};
        // Set before notifying, or notifyPlotBoundsChanged would skip the listeners.
        boundsSet = true;
        notifyPlotBoundsChanged();
    }

    /** domain min, range min, domain max and range max as last given to setBounds */
    public int[] getBounds() {
        return bounds;
    }

    public boolean isBoundsSet() {
        return boundsSet;
    }

    public void addOnDataChangedListener(Plotter$OnDataChangedListener listener) {
        onDataChangedListeners.add(listener);
    }

    public void addPlotBoundsChangedListener(Plotter$PlotBoundsChangedListener listener) {
        plotBoundsListeners.add(listener);
    }

    public int getDomainLabelCount() {
        // Returns 0 until both bounds and data exist.
        if (!isReady()) {
            return 0;
        }
        return domainAxis.getLabelCount();
    }

    /******* Methods used by Graph Plots *******/

    public SeriesCoordinates[] getSeriesCoordinates() {
        // Returns one SeriesCoordinates per series, each point an [x, y] pair; returns an empty
        // array until ready.
        SeriesCoordinates[] result;
        if (!isReady()) {
            result = new SeriesCoordinates[0];
        } else {
            TableSeriesData data = domain.getSeriesData(displayFlags);
            int seriesLength = data.getSeriesLength();
            List<SeriesCoordinates> seriesList = new ArrayList<SeriesCoordinates>(seriesLength);
            // keys[i] pairs with values[i] because both come from the same map in the same order.
            Value[] keys = data.getKeys();
            Value[][] values = data.getValues();
            float domainPositions[] = new float[keys.length];

            for (int i = 0; i < keys.length; ++i) {
                domainPositions[i] = domainAxis.toPosition(keys[i]);
            }

            for (int series = 0; series < seriesLength; ++series) {
                List<float[]> coords = new ArrayList<float[]>();
                for (int row = 0; row < values.length; ++row) {
                    Value v = values[row][series];
                    // Null cells are skipped, so with 3 keys and a null in row 1 that series gets
                    // 2 points.
                    if (!v.isNull()) {
                        float rangePosition = rangeAxis.toPosition(v);
                        coords.add(new float[]{domainPositions[row], rangePosition});
                    }
                }
                seriesList.add(new SeriesCoordinates(coords));
            }

            result = seriesList.toArray(new SeriesCoordinates[seriesList.size()]);
        }
        return result;
    }

    /*
     * Get Y Coordinates where label tick marks will go
     */
    public float[] getRangePositions() {
        // These four getters return empty arrays until bounds and data are both set.
        return !isReady() ? new float[0] : rangeAxis.getTickPositions();
    }


    /*
     * Get X Coordinates where label tick marks will go
     */
    public float[] getDomainPositions() {
        return !isReady() ? new float[0] : domainAxis.getTickPositions();
    }

    public String[] getRangeLabels() {
        return !isReady() ? new String[0] : rangeAxis.getLabels();
    }

    public String[] getDomainLabels() {
        return !isReady() ? new String[0] : domainAxis.getLabels();
    }

    /**
     * Tick count for axis label positions. May be less than length of labels returned by
     * {@link #getRangeLabels()} or {@link #getDomainLabels()}
     *
     * @return preferred label count for range. actual may be fewer.
     */
    public int getRangeTickCount() {
        // Unlike the label and position getters, this is not gated on isReady.
        return rangeAxis.getTickCount();
    }

    /**
     * Tick count for axis label positions. May be less than length of labels returned by
     * {@link #getRangeLabels()} or {@link #getDomainLabels()}
     *
     * @return preferred label count for domain. actual may be fewer.
     */
    public int getDomainTickCount() {
        return domainAxis.getTickCount();
    }

    /*
     * isReady returns true if bounds have been set and data to plot exists.
     */
    protected boolean isReady() {
        return isBoundsSet() && hasData();
    }
}
