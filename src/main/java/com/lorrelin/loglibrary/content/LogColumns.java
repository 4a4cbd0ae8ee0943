package com.lorrelin.loglibrary.content;

import android.net.Uri;
import android.provider.BaseColumns;

import com.lorrelin.loglibrary.provider.TagInfoProvider;

/**
 * Column names and types for the Log table. Each log belongs to the button in buttonId; cat1..cat4
 * hold the button texts of its category path, top level first.
 */
public interface LogColumns extends BaseColumns {

    /**
     * Matched by index with columnTypes (1 and 2 whole numbers and 5 text as in the other columns of
     * content/, 4 decimals); keep both in step.
     */
    public static final String[] columns = { _ID,
        "buttonId", "Milliseconds", "timezoneOffset", "number", "text",
        "latitude", "longitude", "cat1", "cat2", "cat3", "cat4"
    };

    public static final byte[] columnTypes = { 1,
        1, 1, 2, 4, 5,
        4, 4, 5, 5, 5, 5
    };

    /**
     * Newest first: "Milliseconds desc".
     */
    public static final String DEFAULT_SORT_ORDER = String.format("%s desc", "Milliseconds");

    public static final Uri CONTENT_URI = TagInfoProvider.CONTENT_URI.buildUpon().appendPath(
            "logs").build();
}
