/*
 * Column names, per-column codes and the content URI for stored chart settings.
 */
package com.lorrelin.loglibrary.content;

import android.net.Uri;
import android.provider.BaseColumns;

import com.lorrelin.loglibrary.provider.TagInfoProvider;

public interface ChartColumns extends BaseColumns {

    static final String[] columns = {_ID,
            "ButtonId", "ChartTitle", "ChartColors", "ChartModelSn",
            "ChartRangeSn", "ChartPeriodSn", "ChartOffset", "ChartPercent"
    };

    /**
     * Paired by index with columns: nine codes for nine names, so a new column needs a code at the
     * same position.
     */
    static final byte[] columnTypes = {1, 1,
            5, 5, 2, 2, 2, 2, 2
    };

    public static final Uri contentUri = TagInfoProvider.CONTENT_URI.buildUpon().appendPath(
            "charts").build();
}
