/*
 * Keeps a row of toggle buttons in two-way sync with the toggle options of whichever chart
 * definition was set last. After inflation its views are bound by id. setChartDefinition then
 * detaches observers from the previous and the new options and binds each of the nine toggles to
 * its option. A missing option hides its button; otherwise option changes update the button
 * through an observer, and user clicks write back through a checked-change listener.
 */
package com.lorrelin.loglibrary.plot.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import butterknife.ButterKnife;

import com.lorrelin.loglibrary.plot.model.SelectableChartOptions;
import com.lorrelin.loglibrary.plot.model.SelectableChartOptions$ToggleOption;
import com.lorrelin.loglibrary.plot.model.SelectableChartOptions$ToggleOption$ToggleObserver;

public class ChartOptionsViewGroup extends LinearLayout
{
    CompoundButton toggleAvg;
    CompoundButton toggleBar;
    CompoundButton toggleLine;
    CompoundButton toggleMax;
    CompoundButton toggleMin;
    CompoundButton toggleOccurrences;
    CompoundButton togglePercents;
    CompoundButton toggleQuant;
    CompoundButton toggleSum;
    RadioGroup groupBarLine;
    RadioGroup groupQuantOccur;
    RadioGroup groupSumMinMax;
    private SelectableChartOptions chartOptions;

    public ChartOptionsViewGroup(Context context)
    {
        super(context);
    }

    public ChartOptionsViewGroup(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public ChartOptionsViewGroup(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ChartOptionsViewGroup(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();
        // Binding waits for onFinishInflate because the child views exist only once inflation has
        // finished; until then the fields are null.
        ButterKnife.inject(this);
    }

    public void setChartDefinition(ChartDefinition cd)
    {
        final SelectableChartOptions options = cd.getOptions();
        // remove existing observers
        if (chartOptions != null) {
            // Dropping the previous options' observers stops them from updating these buttons once
            // another definition is shown.
            chartOptions.removeObservers();
        }
        // and from the new options
        options.removeObservers();

        bindToggle(toggleBar, options.bar);
        bindToggle(toggleLine, options.line);
        bindToggle(toggleOccurrences, options.occurrences);
        bindToggle(toggleQuant, options.quantities);
        bindToggle(toggleSum, options.sum);
        bindToggle(toggleAvg, options.avg);
        bindToggle(toggleMin, options.min);
        bindToggle(toggleMax, options.max);
        bindToggle(togglePercents, options.percent);

        // The options are remembered so the next call can detach their observers.
        chartOptions = options;
    }

    private void bindToggle(final CompoundButton button, final SelectableChartOptions$ToggleOption option)
    {
        // With no option, the button is hidden and loses its listener, so it no longer writes to
        // an earlier option.
        if (option == null) {
            button.setOnCheckedChangeListener(null);
            button.setVisibility(View.GONE);
        } else {
            // A button hidden for an earlier definition becomes visible again once it has an
            // option.
            if (button.getVisibility() == View.GONE) {
                button.setVisibility(View.VISIBLE);
            }
            option.setObserver(new SelectableChartOptions$ToggleOption$ToggleObserver() {
                @Override
                public void onToggleChanged(boolean checked, boolean enabled)
                {
                    // Each state is applied only when it differs, so unchanged values cause no
                    // setChecked or setEnabled call; a changed checked state still fires the
                    // listener attached below.
                    if (checked != button.isChecked()) {
                        button.setChecked(checked);
                    }
                    if (enabled != button.isEnabled()) {
                        button.setEnabled(enabled);
                    }
                }
            });

            // The button takes the option's current state before its listener is attached, so
            // the previous option's listener must not hear it.
            button.setOnCheckedChangeListener(null);
            button.setChecked(option.isChecked());
            button.setEnabled(option.isEnabled());
            button.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
                {
                    // Every change of the button, whether made by the user or by the observer
                    // above, is written into the option.
                    option.setChecked(isChecked);
                }
            });
        }
    }
}
