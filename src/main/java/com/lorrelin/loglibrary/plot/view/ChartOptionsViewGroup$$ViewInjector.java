/*
 * Looks up nine toggle buttons and three radio groups of a ChartOptionsViewGroup by id and stores
 * them in its fields; reset sets all twelve fields back to null. Each lookup goes through
 * findRequiredView, which fails with the given description when the id is missing, so the source
 * must contain every one of these views. The casts also require each id to name a CompoundButton
 * or a RadioGroup.
 */
package com.lorrelin.loglibrary.plot.view;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioGroup;

import butterknife.ButterKnife;

import com.lorrelin.taglog.R;

public class ChartOptionsViewGroup$$ViewInjector implements ButterKnife.Injector<ChartOptionsViewGroup> {
    /**
     * The source is the object searched for the views; ChartOptionsViewGroup passes itself once
     * its children are inflated.
     */
    public void inject(ButterKnife.Finder finder, final ChartOptionsViewGroup target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.optionsToggleAvg, "field 'mToggleAvg'");
        target.toggleAvg = (CompoundButton) view;
        view = finder.findRequiredView(source, R.id.optionsToggleBar, "field 'mToggleBar'");
        target.toggleBar = (CompoundButton) view;
        view = finder.findRequiredView(source, R.id.optionsToggleLine, "field 'mToggleLine'");
        target.toggleLine = (CompoundButton) view;
        view = finder.findRequiredView(source, R.id.optionsToggleMax, "field 'mToggleMax'");
        target.toggleMax = (CompoundButton) view;
        view = finder.findRequiredView(source, R.id.optionsToggleMin, "field 'mToggleMin'");
        target.toggleMin = (CompoundButton) view;
        view = finder.findRequiredView(source, R.id.optionsToggleOccurrences, "field 'mToggleOccurrences'");
        target.toggleOccurrences = (CompoundButton) view;
        view = finder.findRequiredView(source, R.id.optionsTogglePercents, "field 'mTogglePercents'");
        target.togglePercents = (CompoundButton) view;
        view = finder.findRequiredView(source, R.id.optionsToggleQuantities, "field 'mToggleQuant'");
        target.toggleQuant = (CompoundButton) view;
        view = finder.findRequiredView(source, R.id.optionsToggleSum, "field 'mToggleSum'");
        target.toggleSum = (CompoundButton) view;
        // The RadioGroup casts need these three ids to name RadioGroup views, unlike the nine
        // before them, which may be any CompoundButton.
        view = finder.findRequiredView(source, R.id.optionsGroupBarLine, "field 'mGroupBarLine'");
        target.groupBarLine = (RadioGroup) view;
        view = finder.findRequiredView(source, R.id.optionsGroupQuantOccur, "field 'mGroupQuantOccur'");
        target.groupQuantOccur = (RadioGroup) view;
        view = finder.findRequiredView(source, R.id.optionsGroupSumMinMax, "field 'mGroupSumMinMax'");
        target.groupSumMinMax = (RadioGroup) view;
    }

    /**
     * Only the references are nulled; listeners and observers set by ChartOptionsViewGroup stay on
     * the views and options.
     */
    public void reset(ChartOptionsViewGroup target) {
        target.toggleAvg = null;
        target.toggleBar = null;
        target.toggleLine = null;
        target.toggleMax = null;
        target.toggleMin = null;
        target.toggleOccurrences = null;
        target.togglePercents = null;
        target.toggleQuant = null;
        target.toggleSum = null;
        target.groupBarLine = null;
        target.groupQuantOccur = null;
        target.groupSumMinMax = null;
    }
}
