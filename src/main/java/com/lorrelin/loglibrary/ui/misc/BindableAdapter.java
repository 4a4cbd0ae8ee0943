/*
 * Base list adapter whose final getView creates a row through newView only when no recycled view
 * is passed. It then always fills that row through bindView with the item from getItem.
 */
package com.lorrelin.loglibrary.ui.misc;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * An adapter that splits getView into making a row (newView, only when none is recycled) and
 * filling it (bindView).
 */
public abstract class BindableAdapter extends BaseAdapter {
    private final Context context;
    private final LayoutInflater inflater;

    public BindableAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public Context getContext() {
        return context;
    }

    @Override
    public final View getView(int position, View view, ViewGroup container) {
        // A recycled view is rebound as is, so any row newView makes must suit bindView for any
        // position.
        if (view == null) {
            view = newView(inflater, position, container);
        }
        bindView(getItem(position), position, view);
        return view;
    }

    public abstract View newView(LayoutInflater inflater, int position, ViewGroup container);

    public abstract void bindView(Object item, int position, View view);
}
