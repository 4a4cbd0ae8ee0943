/*
 * Builds a scrolling column with one ChartLayout for each chart the Dashboard lists for the host
 * activity's button. Each chart starts its own LoaderManager loader, and the loader hands the
 * chart a Domain when loading finishes. The host activity must implement ButtonInfoProvider, which
 * gives the title and the button id. ConfigurationCriteria is a chart configurator, and its load
 * always sets enabled, so configure leaves the charts it is given unchanged.
 */
package com.lorrelin.loglibrary.plot.view;

import android.app.Fragment;
import android.app.LoaderManager;
import android.content.ContentResolver;
import android.content.Loader;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.lorrelin.loglibrary.plot.Chartable;
import com.lorrelin.loglibrary.plot.model.Dashboard;
import com.lorrelin.loglibrary.plot.model.Domain;
import com.lorrelin.loglibrary.plot.model.SelectableChartOptions;
import com.lorrelin.loglibrary.plot.model.TimeRange;
import com.lorrelin.loglibrary.util.MyButton;

import java.util.List;

/**
 * Shows the charts of the activity's button, one ChartLayout each, loaded in the background.
 */
public class DashboardFragment extends Fragment {

    /** the activity holding the fragment names the button */
    public interface ButtonInfoProvider {
        public int getButtonId();
        public String getButtonName();
    }

    /**
     * A chart that isn't enabled is disabled, so the dashboard leaves it out.
     */
    public static class ConfigurationCriteria implements ChartDefinition$Configurator {
        /**
         * configure reads this on every call; while it is false, each chart passed to configure is
         * disabled.
         */
        public boolean enabled;

        @Override
        public void configure(ChartDefinition chartDef, SelectableChartOptions options) {
            if (!enabled) {
                chartDef.disable();
            }
        }

        /** the dashboard's range: the last 30 days */
        public static TimeRange loadTimeRange(ContentResolver cr, MyButton button) {
            // Both arguments are ignored, so every button gets the same range.
            return TimeRange.ofLastDays(30);
        }

        /** every chart type the dashboard offers is enabled */
        public static ConfigurationCriteria load(ContentResolver cr, MyButton button, TimeRange timeRange) {
            ConfigurationCriteria criteria = new ConfigurationCriteria();
            // A boolean field starts as false, so without this line every configured chart would
            // be disabled.
            criteria.enabled = true;
            return criteria;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cast throws ClassCastException unless the host activity implements
        // ButtonInfoProvider.
        ButtonInfoProvider info = (ButtonInfoProvider) getActivity();
        getActivity().setTitle(info.getButtonName());
        Dashboard dashboard = new Dashboard(getActivity().getContentResolver(), info.getButtonId());

        LinearLayout charts = new LinearLayout(getActivity());
        charts.setOrientation(LinearLayout.VERTICAL);
        // The order of this list sets both the order of the views and each chart's loader id.
        List<ChartDefinition> definitions = dashboard.getCurrentCharts();
        for (int i = 0; i < definitions.size(); i++) {
            // The index is copied to a final local so the anonymous class can capture it; as the
            // loader id it gives each chart its own loader in this fragment's LoaderManager.
            final int loaderId = i;
            ChartLayout chart = new ChartLayout(getActivity(), null);
            charts.addView(chart);
            chart.loadChart(definitions.get(i), new ChartView.AsyncChartDataLoader() {
                @Override
                public void loadChartData(final Chartable chartable) {
                    // initLoader reuses a loader already registered under this id and calls
                    // onCreateLoader only when none exists.
                    getLoaderManager().initLoader(loaderId, null, new LoaderManager.LoaderCallbacks<Domain>() {
                        @Override
                        public Loader<Domain> onCreateLoader(int id, Bundle args) {
                            // The button id comes from the chart's own definition, not from
                            // ButtonInfoProvider.
                            return chartable.createDomainLoader(getActivity(), chartable.getChartDefinition().buttonId);
                        }

                        @Override
                        public void onLoadFinished(Loader<Domain> loader, Domain data) {
                            // Each finished load, including a reload of the same loader, replaces
                            // the chart's table.
                            chartable.setTable(data);
                        }

                        @Override
                        public void onLoaderReset(Loader<Domain> loader) {
                        }
                    });
                }
            });
        }
        // A ScrollView holds a single child, so the charts go in the LinearLayout and a column
        // taller than the screen can scroll.
        ScrollView scrollView = new ScrollView(getActivity());
        scrollView.addView(charts);
        return scrollView;
    }
}
