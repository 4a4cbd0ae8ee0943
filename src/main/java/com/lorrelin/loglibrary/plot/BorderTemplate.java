/*
 * Strokes a gray rectangle around the Plotter's plot bounds, which are read fresh on each draw.
 */
package com.lorrelin.loglibrary.plot;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.lorrelin.loglibrary.plot.view.DisplayOptions;

/**
 * Draws the frame of the plot area once its bounds are set.
 */
public class BorderTemplate implements GraphTemplate {
    private final Plotter plotter;
    private final Paint paint = new Paint();

    public BorderTemplate(Plotter plotter, DisplayOptions options) {
        this.plotter = plotter;
        paint.setColor(Color.GRAY);
        // STROKE draws only the outline, so the plot inside stays visible.
        paint.setStyle(Paint.Style.STROKE);
    }

    @Override
    public void draw(Canvas canvas) {
        // Nothing is drawn until the Plotter reports that its bounds are set.
        if (plotter.isBoundsSet()) {
            int[] bounds = plotter.getBounds();
            canvas.drawRect(bounds[0], bounds[1], bounds[2], bounds[3], paint);
        }
    }
}
