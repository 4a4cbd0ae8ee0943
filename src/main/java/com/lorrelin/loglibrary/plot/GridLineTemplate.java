/*
 * Draws the chart's grid layer: at each tick position the Plotter reports, it draws a light gray
 * line across the plot's bounds, horizontal for range ticks and vertical for domain ticks.
 */
package com.lorrelin.loglibrary.plot;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.lorrelin.loglibrary.plot.view.DisplayOptions;

/**
 * Draws a line across the plot at each tick of both axes.
 */
public class GridLineTemplate implements GraphTemplate {
    private final Plotter plotter;
    private final Paint paint = new Paint();

    public GridLineTemplate(Plotter plotter, DisplayOptions options) {
        this.plotter = plotter;
        paint.setColor(Color.LTGRAY);
    }

    @Override
    public void draw(Canvas canvas) {
        // Elements 0 and 2 serve as the x ends of each line, and elements 1 and 3 as the y ends.
        int[] bounds = plotter.getBounds();
        for (float y : plotter.getRangePositions()) {
            canvas.drawLine(bounds[0], y, bounds[2], y, paint);
        }
        for (float x : plotter.getDomainPositions()) {
            canvas.drawLine(x, bounds[1], x, bounds[3], paint);
        }
    }
}
