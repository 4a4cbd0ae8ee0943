/*
 * Draws tick labels beside the vertical axis and below the horizontal axis of a plot. The
 * constructor registers with the Plotter for data and plot-bounds changes, and each such event
 * rebuilds the label objects from the plotter's current positions, label strings and bounds. draw
 * then paints whichever label objects exist. Until the first event, or for an axis whose
 * appearance is null, nothing is drawn for that axis. Each label object precomputes one text
 * layout per tick and the distance from the previous tick, so drawing is a chain of relative
 * canvas moves.
 */
package com.lorrelin.loglibrary.plot;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import com.lorrelin.loglibrary.plot.view.DisplayOptions;

public class AxisLabelTemplate implements GraphTemplate,
        Plotter$OnDataChangedListener,
        Plotter$PlotBoundsChangedListener {
    private final DisplayOptions.AxisLabelAppearance horizontalAppearance;
    private final DisplayOptions.AxisLabelAppearance verticalAppearance;

    private final Plotter plotter;

    private VerticalAxisLabel verticalLabel;
    private HorizontalAxisLabel horizontalLabel;

    public AxisLabelTemplate(Plotter plotter, DisplayOptions options) {
        this.plotter = plotter;
        verticalAppearance = options.getVerticalAxisLabelAppearance();
        horizontalAppearance = options.getHorizontalAxisLabelAppearance();
        plotter.addPlotBoundsChangedListener(this);
        plotter.addOnDataChangedListener(this);
    }

    @Override
    public void draw(Canvas canvas) {
        if(verticalLabel != null) verticalLabel.draw(canvas);
        if(horizontalLabel != null) horizontalLabel.draw(canvas);
    }

    /**
     * Positions and label strings must have equal lengths, since each label class indexes both
     * arrays with the same counter.
     */
    private void updateLabels() {
        if(verticalAppearance != null) {
            float[] positions = plotter.getRangePositions();
            String[] labels = plotter.getRangeLabels();
            verticalLabel = new VerticalAxisLabel(positions, labels, verticalAppearance);
        }

        if(horizontalAppearance != null) {
            float[] positions = plotter.getDomainPositions();
            String[] labels = plotter.getDomainLabels();
            // Element 3 of the plotter bounds is passed as the plot's bottom edge, below which the
            // horizontal labels are drawn.
            horizontalLabel = new HorizontalAxisLabel(
                    positions,
                    labels,
                    horizontalAppearance,
                        plotter.getBounds()[3]
                );
        }
    }

    @Override
    public void onDataChanged() {
        updateLabels();
    }

    @Override
    public void onPlotBoundsChanged() {
        updateLabels();
    }

    static class VerticalAxisLabel {
        private final String[] labels;
        private final StaticLayout[] layouts;
        private final float[] offsets;
        private final int offsetY;
        private final TextPaint textPaint;
        private final int width;
        private final Paint paint;

        VerticalAxisLabel(float[] positions, String[] labels, DisplayOptions.AxisLabelAppearance appearance) {
            textPaint = appearance.textPaint;
            this.labels = labels;

            Layout.Alignment alignment;
            // alignment 1 is centered, 2 is against the plot
            switch (appearance.getAlignment()) {
                case 1: {
                    alignment = Layout.Alignment.ALIGN_CENTER;
                    break;
                }
                case 2: {
                    alignment = Layout.Alignment.ALIGN_OPPOSITE;
                    break;
                }
                default:
                    throw new IllegalArgumentException("unknown enum " + appearance.getAlignment());
            }
            // Labels sit this far left of the drawing origin: the text box plus the gap to the
            // plot.
            width = appearance.getWidth() + appearance.getMargin();

            layouts = new StaticLayout[positions.length];
            offsets = new float[positions.length];

            float previous = 0;
            for (int i = 0; i < layouts.length; i++) {
                // Text wraps within the appearance width, with normal line spacing and font
                // padding included.
                layouts[i] = new StaticLayout(labels[i], textPaint, appearance.getWidth(), alignment, 1, 0, true);
                // position -center
                // then + delta
                offsets[i] = positions[i] - previous;
                previous = positions[i];
            }

            // Every label is drawn this far above its position.
            offsetY = appearance.getHeight() / 2;

            paint = new Paint();
            paint.setColor(Color.RED);
            paint.setAntiAlias(true);
        }

        public void draw(Canvas canvas) {
            // save and restore keep the translations from reaching whatever is drawn after the
            // labels.
            canvas.save();
            canvas.translate(-width, -offsetY);

            for (int i = 0; i < labels.length; i++) {
                canvas.translate(0, offsets[i]);
                layouts[i].draw(canvas);
            }
            canvas.restore();
        }
    }

    static class HorizontalAxisLabel {
        private final String[] labels;
        private final int plotBottom;
        private final Paint paint;
        private final StaticLayout[] layouts;
        private final float[] offsets;
        private final int margin;

        HorizontalAxisLabel(float[] positions, String[] labels, DisplayOptions.AxisLabelAppearance appearance, int plotBottom) {
            this.labels = labels;
            this.plotBottom = plotBottom;

            margin = appearance.getMargin();

            Layout.Alignment alignment;
            float offsetX;
            // alignment 1 is centered, 2 is aligned to the start
            switch (appearance.getAlignment()) {
                case 1: {
                    alignment = Layout.Alignment.ALIGN_CENTER;
                    // Half the box width is taken off each position so centred text sits over its
                    // tick; getWidth() / 2 is integer division, so a width of 61 gives 30.
                    offsetX = appearance.getWidth() / 2;
                    break;
                }
                case 2: {
                    alignment = Layout.Alignment.ALIGN_NORMAL;
                    offsetX = 0;
                    break;
                }
                default:
                    throw new IllegalArgumentException("unknown enum " + appearance.getAlignment());
            }

            layouts = new StaticLayout[positions.length];
            offsets = new float[positions.length];

            float previous = 0;
            for (int i = 0; i < positions.length; i++) {
                layouts[i] = new StaticLayout(labels[i], appearance.textPaint, appearance.getWidth(), alignment, 1, 0, true);
                // position -center
                // then + delta
                offsets[i] = positions[i] - previous - offsetX;
                previous = positions[i] - offsetX;
            }

            paint = new Paint();
            paint.setColor(Color.RED);
            paint.setAntiAlias(true);
        }

        public void draw(Canvas canvas) {
            canvas.save();
            // Labels start the margin below plotBottom.
            canvas.translate(0, plotBottom + margin);

            for (int i = 0; i < labels.length; i++) {
                // Each move is relative to the previous label, so labels must be drawn in list
                // order.
                canvas.translate(offsets[i], 0);
                layouts[i].draw(canvas);
            }

            canvas.restore();
        }
    }
}
