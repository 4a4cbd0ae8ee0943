/*
 * Vertical container that shows a title block, an optional progress bar and one inflated chart
 * view, and forwards the Chartable calls it receives to that inner chart. loadChart removes any
 * previous chart, inflates the layout named by the chart definition, and wraps the data loader so
 * its callback receives this container. setTable then passes the data down, fills the subtitle
 * with the date label and hides the progress bar. During measuring, the inner chart's
 * ChartLayout$LayoutParams decide title visibility and the aspect mode, and onLayout stacks the
 * titles above the chart and centers the progress bar below them.
 */
package com.lorrelin.loglibrary.plot.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorrelin.loglibrary.plot.Chartable;
import com.lorrelin.loglibrary.plot.DomainLoader;
import com.lorrelin.loglibrary.plot.model.Domain;
import com.lorrelin.taglog.R;

public class ChartLayout extends LinearLayout implements Chartable {

    /**
     * Every constructor inflates and binds these views.
     */
    TextView mTitle;
    TextView mSubtitle;
    ProgressBar mProgress;
    ViewGroup mTitleLayout;

    /**
     * The chart inflated by the last loadChart, or null before the first call or when the
     * definition has no layout; the delegating methods need loadChart to have inflated a chart
     * first.
     */
    Chartable chartView;

    /**
     * Copied from the chart's layout params on each measure; it is 0 when there is no chart.
     */
    private int mAspectMode;
    private boolean mTitleVisible;
    private boolean mSubtitleVisible;
    /**
     * Comes from the showProgress attribute and is true by default; when false, loadChart never
     * shows the bar.
     */
    private boolean mProgressVisible;

    public ChartLayout(Context context) {
        this(context, null);
    }

    public ChartLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChartLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
        View root = inflater.inflate(R.layout.plot_layout, this, true);
        // With attachToRoot true, inflate returns this container, so the binding fills mTitle,
        // mSubtitle, mProgress and mTitleLayout on this object before mProgress is used below.
        ButterKnife.inject(root);

        setOrientation(VERTICAL);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ChartLayout);
        mProgressVisible = ta.getBoolean(R.styleable.ChartLayout_showProgress, true);
        if (!mProgressVisible) mProgress.setVisibility(View.INVISIBLE);
        ta.recycle();
        setClipChildren(false); // labels truncated without this
    }

    // defStyleRes is ignored
    public ChartLayout(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        this(context, attrs, defStyle);
    }

    @Override
    public int getLoaderType() {
        return this.chartView.getLoaderType();
    }

    @Override
    public void setTable(Domain dt) {
        this.chartView.setTable(dt);

        // The subtitle is refreshed only when data arrives, and the progress bar shown by
        // loadChart is hidden at the same point.
        final String subtitle = getChartDefinition().getDateLabel();
        mSubtitle.setText(subtitle);
        mProgress.setVisibility(View.INVISIBLE);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public int getPlotMarginLeft() {
        throw new UnsupportedOperationException(
                "layout doesn't support this yet (no reason)");
    }

    @Override
    public ChartDefinition getChartDefinition() {
        return chartView.getChartDefinition();
    }

    @Override
    public DomainLoader createDomainLoader(Context context, int groupId) {
        return chartView.createDomainLoader(context, groupId);
    }

    @Override
    public ChartLayout$LayoutParams generateLayoutParams(AttributeSet attrs) {
        // Children inflated from XML into this container, including the chart layout, get
        // ChartLayout$LayoutParams this way, and onMeasure relies on that when it casts the
        // chart's params.
        return new ChartLayout$LayoutParams(getContext(), attrs);
    }

    @Override
    protected ChartLayout$LayoutParams generateDefaultLayoutParams() {
        return new ChartLayout$LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected ChartLayout$LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new ChartLayout$LayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Other params are converted through generateLayoutParams(ViewGroup.LayoutParams), which
        // keeps none of the chart-specific settings.
        return p instanceof ChartLayout$LayoutParams;
    }

    @Override
    public void loadChart(ChartDefinition cd, final ChartView.AsyncChartDataLoader data) {
        if (this.chartView != null) {
            // The old chart is detached before a new one is inflated, so findViewById below finds
            // only the new chartView.
            removeView((View) this.chartView);
            this.chartView = null;
        }

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);

        if (mProgressVisible) {
            mProgress.setVisibility(VISIBLE);
        }

        final int layoutRes = cd.getLayoutRes();
        // A layout of 0 inflates nothing; only the title is updated.
        if (layoutRes != 0) {
            inflater.inflate(layoutRes, this, true);
            this.chartView = (Chartable) findViewById(R.id.chartView);

            // The wrapper passes this container, not the inner chart, to the caller's loader, so
            // that loader sees this container as the chart.
            chartView.loadChart(cd, new ChartView.AsyncChartDataLoader() {
                @Override
                public void loadChartData(Chartable chart) {
                    data.loadChartData(ChartLayout.this);
                }
            });
        }

        // The title is set even when the layout is 0, so a definition without a chart still shows
        // its title.
        mTitle.setText(cd.getShortDescriptionRes());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        final int w = r - l;
        int titleBottom = getPaddingTop();
        final int paddingLeft = getPaddingLeft();
        int left = paddingLeft;
        if (this.chartView != null) {
            left += this.chartView.getPlotMarginLeft();
        }

        // titles
        if (mTitle.getVisibility() != GONE || mSubtitle.getVisibility() != GONE) {
            // The title block is placed at the left padding plus the chart's plot margin, so
            // titles line up with the plot area; the returned height, margins included, pushes
            // titleBottom down.
            int tlWidth = mTitleLayout.getMeasuredWidth();
            int tlHeight = mTitleLayout.getMeasuredHeight();
            titleBottom += layoutChild(mTitleLayout, left, titleBottom, tlWidth, tlHeight);
        }

        // we're done if chart is gone
        if (this.chartView == null || this.chartView.getView().getVisibility() == GONE)
            return;

        final View chartView = this.chartView.getView();

        int chartWidth = chartView.getMeasuredWidth();
        int chartHeight = chartView.getMeasuredHeight();

        // the chart itself is not indented by the plot margin
        layoutChild(chartView, paddingLeft, titleBottom, chartWidth, chartHeight);

        if (mProgress.getVisibility() == VISIBLE) {
            // center the progress bar in the space below the titles
            int pWidth = mProgress.getMeasuredWidth();
            int pHeight = mProgress.getMeasuredHeight();
            int pLeft = (w - pWidth) / 2;
            // Half the height left below the titles after the bar's own height. Example: height
            // b - t = 1000, no bottom padding, titleBottom = 100, pHeight = 100 gives 400, so the
            // bar's top is at 500.
            int pBottom = (b - t - getPaddingBottom() - titleBottom - pHeight) / 2;
            layoutChild(mProgress, pLeft, titleBottom + pBottom, pWidth, pHeight);
        }
    }

    /**
     * Places a child at its left and top margins from the given corner and returns the vertical
     * space it used: top margin plus height plus bottom margin. Example: topMargin 8, height 40
     * and bottomMargin 4 return 52.
     */
    private int layoutChild(View child, int left, int top, int width, int height) {
        final LinearLayout.LayoutParams lp =
                (LinearLayout.LayoutParams) child.getLayoutParams();
        final int itemLeft = left + lp.leftMargin;
        final int itemTop = top + lp.topMargin;
        child.layout(itemLeft, itemTop, itemLeft + width, itemTop + height);
        return lp.topMargin + height + lp.bottomMargin;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int titleMarginLeft = 0;
        // get our params, our children handle their margins at various points below
        if (this.chartView != null) {
            // This cast holds because the chart was inflated into this container, whose
            // generateLayoutParams supplies ChartLayout$LayoutParams.
            final ChartLayout$LayoutParams lp =
                    (ChartLayout$LayoutParams) this.chartView.getView().getLayoutParams();
            // get and apply the layout properties
            mAspectMode = lp.aspectMode;
            mTitleVisible = lp.titleVisible;
            mSubtitleVisible = lp.subtitleVisible;
            // Title visibility is decided here rather than in loadChart, so the titles follow the
            // chart's params on each measure.
            this.mTitle.setVisibility(mTitleVisible ? VISIBLE : GONE);
            this.mSubtitle.setVisibility(mSubtitleVisible ? VISIBLE : GONE);

            // the titles are indented by the plot's left margin
            titleMarginLeft = this.chartView.getPlotMarginLeft();
        } else {
            // Without a chart, the incoming height spec is kept unchanged.
            mAspectMode = 0;
        }

        int size, mode;

        size = MeasureSpec.getSize(widthMeasureSpec);
        mode = MeasureSpec.getMode(widthMeasureSpec);

        int heightUsed = 0;

        // measure the title before the chart
        final ViewGroup child = mTitleLayout;
        int maxHeight = 0;

        if (child.getVisibility() != GONE &&
                (mTitle.getVisibility() != GONE || mSubtitle.getVisibility() != GONE)) {

            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) child.getLayoutParams();
            // The title block is measured with the plot margin taken off the available width,
            // which matches the indent used in onLayout.
            final int childWidthSpec = MeasureSpec.makeMeasureSpec(size - titleMarginLeft, mode);
            measureChildWithMargins(child, childWidthSpec, 0, heightMeasureSpec, heightUsed);
            final int childTotalHeight = child.getMeasuredHeight()
                    + lp.topMargin + lp.bottomMargin;
            maxHeight = Math.max(0, childTotalHeight);
        } else {
            maxHeight = 0;
        }
        // This is the height taken by the titles; it is passed as heightUsed when the chart is
        // measured, so the chart fits below them.
        heightUsed = maxHeight;

        // The progress bar gets the full incoming specs; its size is only used for centering in
        // onLayout.
        mProgress.measure(widthMeasureSpec, heightMeasureSpec);

        // derive the height from the width if an aspect mode is set
        if (mAspectMode == 1) {
            // set the plot height to the width
            heightMeasureSpec = MeasureSpec
                    .makeMeasureSpec(size, MeasureSpec.getMode(widthMeasureSpec));
        } else if (mAspectMode == 2) {
            // height 9/16ths of the width
            heightMeasureSpec = MeasureSpec
                    .makeMeasureSpec((int) (size * 0.5625f), MeasureSpec.getMode(widthMeasureSpec));
        }

        if (this.chartView != null) {
            final ViewGroup.MarginLayoutParams lp =
                    (ViewGroup.MarginLayoutParams) this.chartView.getView().getLayoutParams();

            // Example for aspect mode 2: a width of 1600 yields a height spec of 900 in the
            // width's mode, and heightUsed is subtracted from that when the chart is measured.
            measureChildWithMargins(this.chartView.getView(), widthMeasureSpec,
                    0, heightMeasureSpec, heightUsed);

            int totalHeight = heightUsed +
                    this.chartView.getView().getMeasuredHeight() +
                    lp.topMargin + lp.bottomMargin;
            maxHeight = Math.max(maxHeight, totalHeight);
        }

        // The final height is the largest of the (possibly aspect-derived) spec size, the
        // suggested minimum and the titles-plus-chart height; the width is the spec size, whatever
        // its mode.
        setMeasuredDimension(size,
                Math.max(Math.max(MeasureSpec.getSize(heightMeasureSpec),
                        getSuggestedMinimumHeight()), maxHeight));
    }
}
