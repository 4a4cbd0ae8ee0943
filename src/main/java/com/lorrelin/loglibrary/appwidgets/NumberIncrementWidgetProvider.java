package com.lorrelin.loglibrary.appwidgets;

import android.appwidget.AppWidgetProvider;

import com.lorrelin.loglibrary.appwidgets.persistence.WidgetButtonPersistence;

import javax.inject.Inject;

/**
 * Widget provider whose tiles add to or take from a button's number.
 */
public class NumberIncrementWidgetProvider extends AppWidgetProvider {

	@Inject public WidgetButtonPersistence persistence;
}
