/*
 * Draws a bar for every point the Plotter has already turned into pixel coordinates. Each bar is
 * centred on the point's x and reaches down to the plot's bottom edge. A visibility flag, which
 * can be changed after construction, turns the whole layer off.
 */
package com.lorrelin.loglibrary.plot;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.lorrelin.loglibrary.plot.view.DisplayOptions;

/**
 * Draws each point of each series as a bar standing on the bottom of the plot.
 */
public class BarTemplate implements GraphTemplate {
    private final Plotter plotter;
    private final Paint paint;
    /**
     * Stores half the bar width, so each rectangle spans x - halfWidth to x + halfWidth; a width
     * of 10 gives 5 on each side.
     */
    private final float halfWidth;
    private boolean visible;

    public BarTemplate(Plotter plotter, DisplayOptions options, boolean visible) {
        this.plotter = plotter;
        this.paint = options.getDataAppearance().getBarPaint();
        this.halfWidth = options.getDataAppearance().getBarWidth() / 2f;
        this.visible = visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    @Override
    public void draw(Canvas canvas) {
        if (!visible) {
            return;
        }
        // Index 3 of the Plotter's bounds is the base of every bar, the same side BorderTemplate
        // uses as the frame's bottom.
        int bottom = plotter.getBounds()[3];
        for (SeriesCoordinates series : plotter.getSeriesCoordinates()) {
            for (float[] point : series.getCoordinates()) {
                // The point's y is the bar's top; vertical axes put larger values at smaller pixel
                // y, so a larger value gives a taller bar.
                canvas.drawRect(point[0] - halfWidth, point[1], point[0] + halfWidth, bottom, paint);
            }
        }
    }
}
