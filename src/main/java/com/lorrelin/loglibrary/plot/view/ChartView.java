/*
 * Abstract ImageView that draws a chart through a Plotter and an ordered list of GraphTemplates.
 * Construction reads the required "loader" attribute and the display options, then setupPlot asks
 * the subclass for a Plotter and places axis, grid and border templates around whatever the
 * subclass added. loadChart stores the definition, routes option changes to the subclass's
 * updatePlotter, and gets data either through a caller-supplied AsyncChartDataLoader or
 * synchronously through createDomainLoader. setTable passes the Domain to the plotter and requests
 * a redraw. onSizeChanged sizes the plot area from the view minus padding and margins, and onDraw
 * shifts the canvas and draws every template in list order.
 */
package com.lorrelin.loglibrary.plot.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.lorrelin.loglibrary.R;
import com.lorrelin.loglibrary.plot.AxisLabelTemplate;
import com.lorrelin.loglibrary.plot.BorderTemplate;
import com.lorrelin.loglibrary.plot.Chartable;
import com.lorrelin.loglibrary.plot.DomainLoader;
import com.lorrelin.loglibrary.plot.GraphTemplate;
import com.lorrelin.loglibrary.plot.GridLineTemplate;
import com.lorrelin.loglibrary.plot.Plotter;
import com.lorrelin.loglibrary.plot.model.DateDistributionDomain;
import com.lorrelin.loglibrary.plot.model.Domain;
import com.lorrelin.loglibrary.plot.model.SelectableChartOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * must specify "loader" chart xml attribute in order to use it. This determines the DomainLoader used to load data.
 * <p>Note subclasses will need to set their own templates after creating the plotter</p>
 */
public abstract class ChartView extends ImageView implements Chartable {
    /**
     * Created once in setupPlot during construction and shared by every template, so it must exist
     * before any template is built.
     */
    Plotter plotter;

    /**
     * Drawn front to back in list order, so later entries paint over earlier ones.
     */
    private List<GraphTemplate> templates = new ArrayList<GraphTemplate>();

    /**
     * Space removed from the plot width in onSizeChanged; onDraw also shifts the canvas right by
     * this amount.
     */
    private int plotMarginLeft = 0;

    /**
     * Space removed from the plot height in onSizeChanged, below the plot area.
     */
    private int plotMarginBottom = 0;

    private int loaderType;

    private ChartDefinition definition;

    public ChartView(final Context context, TypedArray styledAttributes) {
        // No AttributeSet is passed to ImageView; the chart attributes come only from the given
        // TypedArray.
        super(context, null);
        readAttributes(styledAttributes);
    }

    public ChartView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Reads the ChartView styleable with the given default style; the array is recycled once
        // readAttributes has used it.
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.ChartView, defStyle, 0);
        readAttributes(a);
        a.recycle();
    }

    public ChartView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /** add {@param template} */
    public void addTemplate(GraphTemplate template, boolean front) {
        // front=true appends, so the template draws last and sits on top; false inserts at index
        // 0, so it draws first and sits underneath everything added so far.
        if(front) {
            templates.add(template);
        }else {
            templates.add(0, template);
        }
    }

    public void readAttributes(TypedArray a) {
        // -1 marks a missing "loader" attribute, and readAttributes
        // throws then instead of failing later in createDomainLoader.
        loaderType = a.getInt(R.styleable.ChartView_loader, -1);
        if(loaderType == -1) {
            throw new IllegalStateException("'loader' attribute must be set in xml");
        }
        // createPlotter runs from here, inside the ChartView constructor and before subclass field
        // initializers run, so a subclass field assigned there must not also have an initializer,
        // or the initializer would overwrite it.
        setupPlot(new DisplayOptions().readFrom(getContext(), a));
    }

    /**
     * called at the end of readAttributes. Creates a Plotter
     */
    private void setupPlot(DisplayOptions options) {
        plotMarginLeft = options.getPlotMarginLeft();
        plotMarginBottom = options.getPlotMarginBottom();
        // The subclass builds its plotter first and may add its own templates, which go in before
        // the ones added below.
        plotter = createPlotter(options);

        // Worked order: if the subclass appended [bar, line], the axis goes to index 0, then the
        // grid goes to index 0, and the border is appended, giving [grid, axis, bar, line,
        // border].
        final AxisLabelTemplate axisTemplate = new AxisLabelTemplate(plotter, options);
        addTemplate(axisTemplate, false);
        final GridLineTemplate gridTemplate = new GridLineTemplate(plotter, options);
        addTemplate(gridTemplate, false);

        final BorderTemplate borderTemplate = new BorderTemplate(plotter, options);
        addTemplate(borderTemplate, true);
    }

    /** updates {@link #plotter} chart with a new {@param domain} */
    @Override
    public void setTable(Domain domain) {
        plotter.setData(domain);
        // postInvalidate rather than invalidate, so setTable can also be called from a non-UI
        // thread.
        postInvalidate();
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public int getPlotMarginLeft() {
        // Same x offset that onDraw applies, so callers can map positions to the plot origin.
        return plotMarginLeft + getPaddingLeft();
    }

    @Override
    public void loadChart(ChartDefinition definition, AsyncChartDataLoader loader) {
        if(definition == null) {
            throw new IllegalArgumentException("definition can't be null");
        }
        this.definition = definition;
        // Registers a listener for later option changes, then applies the current options once so
        // the plot matches them before any change arrives.
        SelectableChartOptions options = this.definition.getOptions();
        if(options != null) {
            options.addChangeListener(new SelectableChartOptions.ChangeListener() {
                @Override
                public void onOptionsChanged(SelectableChartOptions chartOptions) {
                    updatePlotter(chartOptions, plotter);
                }
            });
            updatePlotter(options, plotter);
        }

        // With a loader, loading is deferred and the loader is expected to call setTable later;
        // without one, the data is loaded and set synchronously here.
        if(loader != null) {
            loader.loadChartData(this);
        }else {
            int buttonId = definition.getButtonId();
            setTable(createDomainLoader(getContext(), buttonId).load(buttonId));
            if(Looper.myLooper() == Looper.getMainLooper()) {
                Log.w("com.chartview", "chart data loaded on UI thread, please provide a loader that loads data on a background thread");
            }
        }
    }

    @Override
    public ChartDefinition getChartDefinition() {
        return definition;
    }

    @Override
    public int getLoaderType() {
        return loaderType;
    }

    /** loaderType is the value of the "loader" xml attribute */
    @Override
    public DomainLoader createDomainLoader(Context context, int buttonId) {
        DomainLoader domainLoader;
        // Maps "loader" attribute values 1 to 6 to loaders; any other value throws. It reads
        // definition.dateRange, so loadChart must have set the definition first.
        switch(loaderType) {
            case 1:
                domainLoader = new DomainLoader.DateDomainLoader(context, buttonId, definition.dateRange);
                break;
            case 2:
                domainLoader = new DomainLoader.StreakDomainLoader(context, buttonId, definition.dateRange);
                break;
            case 3:
                domainLoader = new DomainLoader.CumulativeDomainLoader(context, buttonId, definition.dateRange);
                break;
            case 4:
                domainLoader = new DomainLoader.DistributionDomainLoader(context, buttonId, definition.dateRange, DateDistributionDomain.DateDistributionType.TimeOfDay);
                break;
            case 5:
                domainLoader = new DomainLoader.DistributionDomainLoader(context, buttonId, definition.dateRange, DateDistributionDomain.DateDistributionType.DayOfWeek);
                break;
            case 6:
                domainLoader = new DomainLoader.RawDomainLoader(context, buttonId, definition.dateRange);
                break;
            default:
                throw new UnsupportedOperationException("Unknown type " + loaderType);
        }
        return domainLoader;
    }

    /** sets {@link #plotter} plot bounds when the view size changes */
    @Override
    protected void onSizeChanged(int targetW, int targetH, int oldW, int oldH) {
        super.onSizeChanged(targetW, targetH, oldW, oldH);
        // Example: height 400, top and bottom padding 10 each, and bottom margin 30 give a plot
        // height of 400-10-10-30 = 350.
        int h = getHeight() - getPaddingTop() - getPaddingBottom() - plotMarginBottom;
        int w = getWidth() - getPaddingLeft() - getPaddingRight() - plotMarginLeft;
        // The origin is 0,0 because onDraw translates the canvas to the plot's top-left corner
        // before drawing.
        plotter.setBounds(0, 0, w, h);
        invalidate();
    }

    /** draw #templates on {@param canvas} */
    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);

        // Only left padding plus margin and top padding are applied; the bottom margin lies below
        // the plot, so it needs no shift.
        canvas.translate(getPaddingLeft() + plotMarginLeft, getPaddingTop());

        for(GraphTemplate template: templates) {
            template.draw(canvas);
        }
    }

    protected abstract Plotter createPlotter(DisplayOptions options);
    protected abstract void updatePlotter(SelectableChartOptions options, Plotter plotter);

    /**
     * Lets the caller load data off the UI thread; the implementation receives the Chartable and
     * must eventually pass a Domain to its setTable.
     */
    public interface AsyncChartDataLoader {
        public void loadChartData(Chartable chartable);
    }
}
