/*
 * Reads a chart's drawing settings from the ChartView styled attributes in readFrom and keeps them
 * for the getters, grouped into holders for axis labels, bars and the line. Every field stays zero
 * or null until readFrom runs. Pixel sizes come either from the attributes or from dp defaults
 * multiplied by the screen density. One blue paint is shared by bars and points, and one text
 * paint by both axes.
 */
package com.lorrelin.loglibrary.plot.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;

import com.lorrelin.loglibrary.R;

/**
 * How a chart is drawn, read from the ChartView styleable. Sizes left out of the attributes get
 * defaults in dp; label sizes, bar width and colour are fixed.
 */
public class DisplayOptions {
    private int plotMarginLeft;
    private int plotMarginBottom;
    private int decimalPlaces;
    private int domainTickCount;
    private int verticalPadding;
    private AxisLabelAppearance verticalAxisLabelAppearance;
    private AxisLabelAppearance horizontalAxisLabelAppearance;
    private DataAppearance dataAppearance;
    private DisplayOptions$LineAppearance lineAppearance;

    /**
     * Overwrites every field and returns this, so it can be chained straight after the
     * constructor.
     */
    public DisplayOptions readFrom(Context context, TypedArray a) {
        // Pixels per dp: at density 2.0 the 40dp margin default becomes 80 pixels, and the int
        // casts below drop any fraction, so at density 0.75 a 2dp size becomes 1 pixel.
        float dp = context.getResources().getDisplayMetrics().density;
        // The default is used only when the attribute is absent from the TypedArray.
        plotMarginLeft = a.getDimensionPixelSize(R.styleable.ChartView_plotMarginLeft, (int) (40 * dp));
        plotMarginBottom = a.getDimensionPixelSize(R.styleable.ChartView_plotMarginBottom, (int) (32 * dp));
        decimalPlaces = a.getInt(R.styleable.ChartView_decimalPlaces, 5);
        domainTickCount = a.getInt(R.styleable.ChartView_domainTickCount, 5);
        verticalPadding = a.getDimensionPixelSize(R.styleable.ChartView_verticalPadding, 0);

        // bit 1 labels the vertical axis, bit 2 the horizontal one
        int axisLabels = a.getInt(R.styleable.ChartView_axisLabels, 3);
        // Both axis appearances share this one TextPaint, and it is a public field, so changing
        // its size or colour through one axis changes the other as well.
        TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextSize(10 * dp);
        // The label box is 36dp by 12dp with a 4dp margin; the horizontal axis keeps the height
        // and margin but gets its own width.
        int width = (int) (36 * dp);
        int height = (int) (12 * dp);
        int margin = (int) (4 * dp);
        // The default 3 sets both bits and labels both axes; a value of 2 leaves this null and
        // labels only the horizontal axis.
        verticalAxisLabelAppearance = (axisLabels & 1) == 0 ? null : new AxisLabelAppearance(textPaint, 2, width, height, margin);
        // 64dp keeps each line of a date label such as "Fri\n11/20/26" whole: two lines fit the bottom margin
        horizontalAxisLabelAppearance = (axisLabels & 2) == 0 ? null : new AxisLabelAppearance(textPaint, 1, (int) (64 * dp), height, margin);

        // This paint fills the bars and also the points through the line appearance.
        Paint dataPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dataPaint.setColor(Color.rgb(0x21, 0x96, 0xF3));
        // The copy takes the colour and anti-aliasing, so switching it to stroke style leaves the
        // fill paint unchanged.
        Paint linePaint = new Paint(dataPaint);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(2 * dp);
        // Without attributes the line shows and the bars don't; bars are 6dp wide.
        dataAppearance = new DataAppearance(a.getBoolean(R.styleable.ChartView_lineVisible, true),
                a.getBoolean(R.styleable.ChartView_barVisible, false), dataPaint,
                (int) (6 * dp));
        // The point radius defaults to 2dp and the line type to 1.
        lineAppearance = new DisplayOptions$LineAppearance(a.getDimensionPixelSize(R.styleable.ChartView_pointRadius, (int) (2 * dp)),
                dataPaint, linePaint, a.getInt(R.styleable.ChartView_lineType, 1));
        return this;
    }

    public int getPlotMarginLeft() { return plotMarginLeft; }
    public int getPlotMarginBottom() { return plotMarginBottom; }
    public int getDecimalPlaces() { return decimalPlaces; }
    public int getDomainTickCount() { return domainTickCount; }
    public int getVerticalPadding() { return verticalPadding; }
    public AxisLabelAppearance getVerticalAxisLabelAppearance() { return verticalAxisLabelAppearance; }
    public AxisLabelAppearance getHorizontalAxisLabelAppearance() { return horizontalAxisLabelAppearance; }
    public DataAppearance getDataAppearance() { return dataAppearance; }
    public DisplayOptions$LineAppearance getLineAppearance() { return lineAppearance; }

    /**
     * Text and box of an axis' labels. Alignment 1 centres a label on its tick, 2 aligns it to
     * the plot (vertical axis) or to the tick's start (horizontal axis).
     */
    public static class AxisLabelAppearance {
        public final TextPaint textPaint;
        private final int alignment;
        /**
         * Width, height and margin are pixels already scaled by density in readFrom.
         */
        private final int width;
        private final int height;
        private final int margin;

        AxisLabelAppearance(TextPaint textPaint, int alignment, int width, int height, int margin) {
            this.textPaint = textPaint;
            this.alignment = alignment;
            this.width = width;
            this.height = height;
            this.margin = margin;
        }

        public int getAlignment() { return alignment; }
        public int getWidth() { return width; }
        public int getHeight() { return height; }
        public int getMargin() { return margin; }
    }

    /**
     * Which of line and bars show at first, and how bars are painted.
     */
    public static class DataAppearance {
        private final boolean lineVisible;
        private final boolean barVisible;
        private final Paint barPaint;
        /**
         * Pixels, scaled by density in readFrom.
         */
        private final int barWidth;

        DataAppearance(boolean lineVisible, boolean barVisible, Paint barPaint, int barWidth) {
            this.lineVisible = lineVisible;
            this.barVisible = barVisible;
            this.barPaint = barPaint;
            this.barWidth = barWidth;
        }

        public boolean isLineVisible() { return lineVisible; }
        public boolean isBarVisible() { return barVisible; }
        public Paint getBarPaint() { return barPaint; }
        public int getBarWidth() { return barWidth; }
    }
}
