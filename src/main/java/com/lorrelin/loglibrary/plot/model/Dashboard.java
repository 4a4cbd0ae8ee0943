/*
 * Holds the charts offered for one button and reveals them step by step by priority. The
 * constructor loads the button, then builds one ChartDefinition per enabled ChartType, all sharing
 * one TimeRange and one criteria object, and sorts them Pinned first. A current priority level,
 * starting at Default, decides which charts are current. nextPriorityCharts raises that level one
 * step at a time up to Hidden and returns the charts the step adds, while hasHigherPriorityCharts
 * reports whether any later level up to Hidden still holds charts.
 */
package com.lorrelin.loglibrary.plot.model;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import com.lorrelin.loglibrary.plot.view.ChartDefinition;
import com.lorrelin.loglibrary.plot.view.DashboardFragment;
import com.lorrelin.loglibrary.provider.TagInfoContract;
import com.lorrelin.loglibrary.util.MyButton;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class Dashboard {
    /**
     * Every comparison here uses ordinal(), so the declaration order is the priority order;
     * reordering or inserting constants changes which charts count as earlier.
     */
    public enum Priority {
        Pinned,
        Default,
        Hidden,
        Disabled;

        public boolean isAtOrBefore(Priority other) {
            return ordinal() <= other.ordinal();
        }

        public static Priority getHidden() {return Hidden;}

        /**
         * Specifies whether item at this priority is visible.
         */
        public boolean isShown() {
            return this.ordinal() <= getHidden().ordinal();
        }
    }

    private final MyButton button;
    /**
     * This one instance is kept for the dashboard's whole life; setTimeRange copies new values
     * into it.
     */
    private final TimeRange timeRange; // mutable
    private ChartDefinition[] charts;
    private Comparator<ChartDefinition> comparator = new PriorityComparator(this);
    /**
     * Starts at Default; nextPriorityCharts is the only method that changes it.
     */
    private Priority priority = Priority.Default;

    /**
     * Checks each level after the current one, up to and including Hidden, for a chart at exactly
     * that level. Example: at Default with a chart marked Hidden, it returns true. At Hidden the
     * loop body never runs and the result is false, so Disabled charts are never counted.
     */
    public boolean hasHigherPriorityCharts() {
        Priority cursor = priority;
        while (cursor.ordinal() < Priority.getHidden().ordinal()) {
            cursor = Priority.values()[cursor.ordinal() + 1];
            List<ChartDefinition> charts = filterCharts(this.charts, cursor, true);
            if (charts.size() > 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns every chart at or before the current level, so at Default both Pinned and Default
     * charts, in sorted order.
     */
    public List<ChartDefinition> getCurrentCharts() {
        return filterCharts(this.charts, priority, false);
    }

    public List<ChartDefinition> nextPriorityCharts() {
        List<ChartDefinition> newCharts = new ArrayList<ChartDefinition>();
        // The level stops at Hidden. Once there, further calls return an empty list and leave the
        // level unchanged.
        if (this.priority.ordinal() < Priority.getHidden().ordinal()) {
            this.priority = Priority.values()[priority.ordinal() + 1];
            newCharts = filterCharts(this.charts, this.priority, true);
        }
        return newCharts;
    }

    private List<ChartDefinition> filterCharts(ChartDefinition[] allCharts, Priority cursor, boolean exact) {
        List<ChartDefinition> filtered = new ArrayList<ChartDefinition>();
        for (ChartDefinition c : allCharts) {
            // && binds tighter than ||, so this reads as (exact and equal) or (not exact and at or
            // before).
            if (exact && c.priority.equals(cursor) || !exact && c.priority.isAtOrBefore(cursor)) {
                filtered.add(c);
            }
        }
        return filtered;
    }

    public void setTimeRange(TimeRange timeRange) {
        // Copying rather than reassigning keeps the same TimeRange object that was handed to each
        // ChartDefinition. An equal range skips the copy.
        if (!this.timeRange.equals(timeRange)) {
            this.timeRange.copyFrom(timeRange);
        }
    }

    public TimeRange getTimeRange() {
        return timeRange;
    }

    /**
     * loadConfiguration reads the button field, so loadButton must run first. The comparator field
     * is already set by its initializer before this body runs.
     */
    public Dashboard(ContentResolver cr, int buttonId) {
        this.button = loadButton(buttonId, cr);
        this.timeRange = loadConfiguration(cr);
    }

    private MyButton loadButton(int buttonId, ContentResolver cr) {
        Uri uri = TagInfoContract.ButtonInfo.buildButtonUri(buttonId);
        Cursor cursor = cr.query(uri, TagInfoContract.ButtonInfo.projection(), null, null, null);
        ArrayList<MyButton> results = MyButton.fromCursor(cursor);
        cursor.close();
        // Throws IllegalArgumentException when the query finds no button row; the cursor has
        // already been closed by then.
        if (results.size() < 1) {
            throw new IllegalArgumentException("button id d.n. exist");
        }
        return results.get(0);
    }

    private TimeRange loadConfiguration(ContentResolver cr) {
        TimeRange timeRange = DashboardFragment.ConfigurationCriteria.loadTimeRange(cr, button);
        DashboardFragment.ConfigurationCriteria chartCriteria = DashboardFragment.ConfigurationCriteria.load(cr, button, timeRange);
        List<ChartDefinition> charts = new ArrayList<ChartDefinition>();
        for (ChartType t : ChartType.values()) {
            if (t.isEnabled()) {
                charts.add(new ChartDefinition(button.getLabel(), button.getButtonId(), t, timeRange, chartCriteria));
            }
        }
        // Sorting by ordinal puts Pinned charts first. Collections.sort is stable, so charts with
        // equal priority keep ChartType declaration order.
        Collections.sort(charts, comparator);

        this.charts = charts.toArray(new ChartDefinition[charts.size()]);
        return timeRange;
    }

    static class PriorityComparator implements Comparator {
        final Dashboard dashboard;

        PriorityComparator(Dashboard dashboard) {
            this.dashboard = dashboard;
        }

        @Override
        public int compare(Object o1, Object o2) {
            return comparePriority((ChartDefinition) o1, (ChartDefinition) o2);
        }

        public int comparePriority(ChartDefinition c1, ChartDefinition c2) {
            return c1.priority.ordinal() - c2.priority.ordinal();
        }
    }
}
