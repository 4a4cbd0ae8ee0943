package com.lorrelin.loglibrary.plot.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorrelin.taglog.R;

/**
 * Binds the title, subtitle, progress bar and title container of a ChartLayout by id, and clears
 * those same four fields on reset.
 */
public class ChartLayout$$ViewInjector implements ButterKnife.Injector<ChartLayout> {
    public void inject(ButterKnife.Finder finder, final ChartLayout target, Object source) {
        View view;
        // findRequiredView fails with the given description when the id is absent, so each of
        // these views must exist in the inflated layout.
        view = finder.findRequiredView(source, R.id.chartTitle, "field 'mTitle'");
        target.mTitle = (TextView) view;
        view = finder.findRequiredView(source, R.id.chartSubtitle, "field 'mSubtitle'");
        target.mSubtitle = (TextView) view;
        view = finder.findRequiredView(source, R.id.chartProgress, "field 'mProgress'");
        target.mProgress = (ProgressBar) view;
        view = finder.findRequiredView(source, R.id.chartTitleLayout, "field 'mTitleLayout'");
        target.mTitleLayout = (ViewGroup) view;
    }

    /**
     * Only the references are dropped; the views themselves are left untouched.
     */
    public void reset(ChartLayout target) {
        target.mTitle = null;
        target.mSubtitle = null;
        target.mProgress = null;
        target.mTitleLayout = null;
    }
}
