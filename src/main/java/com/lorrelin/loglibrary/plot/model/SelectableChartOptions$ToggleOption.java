package com.lorrelin.loglibrary.plot.model;

import java.util.List;

/**
 * One on/off choice of the chart options. Options of a group exclude each other: checking one
 * unchecks the others, and the checked one can't be unchecked by itself.
 */
public class SelectableChartOptions$ToggleOption {
    private final SelectableChartOptions owner;
    private final boolean visibility;
    private List<SelectableChartOptions$ToggleOption> group;
    private boolean checked;
    private boolean enabled = true;
    private SelectableChartOptions$ToggleOption$ToggleObserver observer;

    SelectableChartOptions$ToggleOption(SelectableChartOptions owner, boolean visibility, boolean checked) {
        this.owner = owner;
        this.visibility = visibility;
        this.checked = checked;
    }

    void setGroup(List<SelectableChartOptions$ToggleOption> group) {
        this.group = group;
    }

    public boolean isChecked() {
        return checked;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setChecked(boolean checked) {
        if (checked != this.checked && (checked || group == null)) {
            if (group != null) {
                for (SelectableChartOptions$ToggleOption other : group) {
                    other.set(false, other.enabled);
                }
            }
            set(checked, enabled);
            owner.onToggleChanged(visibility);
        } else {
            // refused or unchanged: the observer gets the state back
            set(this.checked, enabled);
        }
    }

    void set(boolean checked, boolean enabled) {
        this.checked = checked;
        this.enabled = enabled;
        if (observer != null) {
            observer.onToggleChanged(checked, enabled);
        }
    }

    public void setObserver(SelectableChartOptions$ToggleOption$ToggleObserver observer) {
        this.observer = observer;
    }
}
