/*
 * Gives the app component three private SharedPreferences files, named button_widget,
 * increment_widget and chart_widget, and three WidgetButtonPersistence objects. Each persistence
 * object wraps the SharedPreferences passed to its method. Every binding is @Singleton, so one
 * component hands out one instance of each.
 */
package com.lorrelin.loglibrary.appwidgets;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.lorrelin.loglibrary.appwidgets.persistence.WidgetButtonPersistence;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

/**
 * Each widget kind keeps its widget-to-button pairs in a store of its own.
 */
@Module
public final class WidgetModule {

    @Provides @Singleton
    SharedPreferences provideButtonWidgetSharedPreferences(Application app) {
        // MODE_PRIVATE keeps the file to this app; the name picks the file on disk, so renaming it
        // leaves earlier widget-to-button pairs behind in the old file.
        return app.getSharedPreferences("button_widget", Context.MODE_PRIVATE);
    }

    @Provides @Singleton
    WidgetButtonPersistence provideButtonWidgetPersistence(SharedPreferences preferences) {
        return new WidgetButtonPersistence(preferences);
    }

    @Provides @Singleton
    SharedPreferences provideIncrementWidgetSharedPreferences(Application app) {
        return app.getSharedPreferences("increment_widget", Context.MODE_PRIVATE);
    }

    @Provides @Singleton
    WidgetButtonPersistence provideIncrementWidgetPersistence(SharedPreferences preferences) {
        return new WidgetButtonPersistence(preferences);
    }

    @Provides @Singleton
    SharedPreferences provideChartWidgetSharedPreferences(Application app) {
        return app.getSharedPreferences("chart_widget", Context.MODE_PRIVATE);
    }

    @Provides @Singleton
    WidgetButtonPersistence provideChartIncrementWidgetPersistence(SharedPreferences preferences) {
        return new WidgetButtonPersistence(preferences);
    }
}
