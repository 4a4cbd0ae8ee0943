/*
 * Per-child layout parameters for ChartLayout that carry title and subtitle visibility, a slot
 * number and an aspect mode, read from XML attributes when inflated.
 */
package com.lorrelin.loglibrary.plot.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.lorrelin.loglibrary.R;

public class ChartLayout$LayoutParams extends LinearLayout.LayoutParams {
    public boolean titleVisible = false;
    public boolean subtitleVisible = false;
    public int slot = 0;
    public int aspectMode = 2; // 0 == keep the height, 1 == square, 2 == 16:9

    /**
     * Leaves both titles hidden, slot at 0 and aspect mode at 2.
     */
    public ChartLayout$LayoutParams(int width, int height) {
        super(width, height);
    }

    public ChartLayout$LayoutParams(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ChartLayout_Layout);
        // bit 1 shows the title, bit 2 the subtitle
        titleVisible = (ta.getInt(R.styleable.ChartLayout_Layout_layout_titles, 0) & 1) == 1;
        // Example: a titles value of 3 sets both flags, 2 sets only the subtitle, and 0 sets
        // neither.
        subtitleVisible = (ta.getInt(R.styleable.ChartLayout_Layout_layout_titles, 0) & 2) == 2;
        // When the aspect mode is absent, the default 2 is kept.
        aspectMode = ta.getInt(R.styleable.ChartLayout_Layout_layout_aspectMode, aspectMode);
        ta.recycle();
    }

    /**
     * The chart-specific fields keep their defaults here.
     */
    public ChartLayout$LayoutParams(ViewGroup.LayoutParams lp) {
        super(lp);
    }
}
