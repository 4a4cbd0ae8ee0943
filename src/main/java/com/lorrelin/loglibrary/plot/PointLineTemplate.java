/*
 * Turns a Plotter's series into PointLinePlot objects and draws them on a canvas. It subscribes to
 * data and bounds changes only when the options carry a line appearance. Each callback rebuilds
 * the whole plot array from getSeriesCoordinates, and draw walks whichever array is current. The
 * new array is published with one write to a volatile field, so a draw sees either the complete
 * old set or the complete new set.
 */
package com.lorrelin.loglibrary.plot;

import android.graphics.Canvas;

import com.lorrelin.loglibrary.plot.view.DisplayOptions;
import com.lorrelin.loglibrary.plot.view.DisplayOptions$LineAppearance;

public class PointLineTemplate implements GraphTemplate, Plotter$OnDataChangedListener, Plotter$PlotBoundsChangedListener {

    private final Plotter plotter;
    private volatile Plottable[] plots = new Plottable[0];
    private DisplayOptions$LineAppearance appearance;
    private boolean visible = true;

    public PointLineTemplate(Plotter plotter, DisplayOptions options, boolean visible) {
        this.plotter = plotter;
        this.appearance = options.getLineAppearance();
        if (appearance != null) {
            this.plotter.addPlotBoundsChangedListener(this);
            this.plotter.addOnDataChangedListener(this);
        }
        this.visible = visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    @Override
    public void draw(Canvas canvas) {
        if (plotter == null) throw new IllegalStateException("set plotter first!");
        // While hidden, the template still rebuilds on callbacks; it only skips drawing.
        if (visible) {
            for (Plottable plot : plots) {
                plot.draw(canvas);
            }
        }
    }

    private void rebuildPlots() {
        if (plotter == null) {
            throw new IllegalStateException("must setPlotter before initialize");
        }
        if (appearance != null) {
            // Until the plotter has both bounds and data this returns an empty array. A data
            // change fired before setBounds yields no plots, and the later bounds callback fills
            // them in.
            SeriesCoordinates[] data = plotter.getSeriesCoordinates();
            PointLinePlot[] newPlots = new PointLinePlot[data.length];

            for (int i = 0; i < data.length; ++i) {
                // showPoints is false, so only the path and the full-radius coordinate markers are
                // drawn.
                newPlots[i] = new PointLinePlot(data[i], appearance.getPointRadius(), appearance.getPointPaint(), appearance.getLinePaint(), appearance.getLineType(), false);
            }
            plots = newPlots;
        } else {
            plots = new Plottable[0];
        }
    }

    @Override
    public void onDataChanged() {
        rebuildPlots();
    }

    @Override
    public void onPlotBoundsChanged() {
        rebuildPlots();
    }
}
