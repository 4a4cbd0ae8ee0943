package com.lorrelin.loglibrary.plot.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The choices a user can make on a chart: bar or line, quantities or occurrences, sum, average,
 * minimum or maximum, and percent. A choice the chart type doesn't offer is null. Listeners hear
 * every change, with the kind of change flagged until they return.
 */
public class SelectableChartOptions {
    public interface ChangeListener {
        public void onOptionsChanged(SelectableChartOptions chartOptions);
    }

    public final SelectableChartOptions$ToggleOption bar;
    public final SelectableChartOptions$ToggleOption line;
    public final SelectableChartOptions$ToggleOption quantities;
    public final SelectableChartOptions$ToggleOption occurrences;
    public final SelectableChartOptions$ToggleOption sum;
    public final SelectableChartOptions$ToggleOption avg;
    public final SelectableChartOptions$ToggleOption min;
    public final SelectableChartOptions$ToggleOption max;
    public final SelectableChartOptions$ToggleOption percent;
    private final List<ChangeListener> listeners = new ArrayList<ChangeListener>();
    // everything counts as changed until a listener is told
    private boolean visibilityChanged = true;
    private boolean displayFlagsChanged = true;

    /**
     * @param code a letter for each offered choice, upper case when it starts checked: b bar, l line,
     *             q quantities, o occurrences, s sum, a avg, n min, x max, p percent
     */
    SelectableChartOptions(String code) {
        bar = option(code, 'b', true);
        line = option(code, 'l', true);
        quantities = option(code, 'q', false);
        occurrences = option(code, 'o', false);
        sum = option(code, 's', false);
        avg = option(code, 'a', false);
        min = option(code, 'n', false);
        max = option(code, 'x', false);
        percent = option(code, 'p', false);
        group(bar, line);
        group(quantities, occurrences);
        group(sum, avg, min, max);
        updateEnabled();
    }

    private SelectableChartOptions$ToggleOption option(String code, char letter, boolean visibility) {
        if (code.indexOf(letter) >= 0 || code.indexOf(Character.toUpperCase(letter)) >= 0) {
            return new SelectableChartOptions$ToggleOption(this, visibility, code.indexOf(Character.toUpperCase(letter)) >= 0);
        }
        return null;
    }

    private static void group(SelectableChartOptions$ToggleOption... options) {
        List<SelectableChartOptions$ToggleOption> members = new ArrayList<SelectableChartOptions$ToggleOption>();
        for (SelectableChartOptions$ToggleOption option : options) {
            if (option != null) members.add(option);
        }
        for (SelectableChartOptions$ToggleOption option : members) {
            option.setGroup(members);
        }
    }

    /** occurrences have no minimum or maximum */
    private void updateEnabled() {
        boolean counts = occurrences != null && occurrences.isChecked();
        for (SelectableChartOptions$ToggleOption option : new SelectableChartOptions$ToggleOption[]{min, max}) {
            if (option != null) option.set(option.isChecked(), !counts);
        }
    }

    void onToggleChanged(boolean visibility) {
        updateEnabled();
        if (visibility) {
            visibilityChanged = true;
        } else {
            displayFlagsChanged = true;
        }
        for (ChangeListener listener : listeners) {
            listener.onOptionsChanged(this);
        }
        // changes made before anyone listens (a configurator's) stay flagged for the first listener
        if (!listeners.isEmpty()) {
            visibilityChanged = false;
            displayFlagsChanged = false;
        }
    }

    public void addChangeListener(ChangeListener listener) {
        listeners.add(listener);
    }

    public void removeObservers() {
        for (SelectableChartOptions$ToggleOption option : new SelectableChartOptions$ToggleOption[]{bar, line, quantities, occurrences, sum, avg, min, max, percent}) {
            if (option != null) option.setObserver(null);
        }
    }

    public boolean isVisibilityChanged() {
        return visibilityChanged;
    }

    public boolean isDisplayFlagsChanged() {
        return displayFlagsChanged;
    }

    public boolean isBarVisible() {
        return bar != null && bar.isChecked();
    }

    public boolean isLineVisible() {
        return line != null && line.isChecked();
    }

    /** the AggregateType flags of the checked choices */
    public int getDisplayFlags() {
        return new AggregateType(this).flags;
    }

    public String getFlagString() {
        return Integer.toHexString(getDisplayFlags());
    }

    public boolean isShowingValues() {
        return quantities != null && quantities.isChecked();
    }

    public void showCounts() {
        if (occurrences != null) occurrences.setChecked(true);
    }
}
