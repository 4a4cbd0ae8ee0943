/*
 * Column names, their codes and the content URI for a table that records the database's first
 * version.
 */
package com.lorrelin.loglibrary.content;

import android.net.Uri;
import android.provider.BaseColumns;

import com.lorrelin.loglibrary.provider.TagInfoProvider;

public interface DatabaseInfoColumns extends BaseColumns {

    static final String[] columns = { _ID, "firstVersion" };

    /**
     * Two codes, one per entry of columns, matched by index.
     */
    static final byte[] columnTypes = { 1, 2 };

    public static final Uri contentUri = TagInfoProvider.CONTENT_URI.buildUpon().appendPath(
            "databaseInfo").build();
}
