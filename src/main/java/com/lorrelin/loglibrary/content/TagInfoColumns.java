/*
 * Constants for the tag table, which links a tag uid to a button id and a last-used timestamp.
 */
package com.lorrelin.loglibrary.content;

import android.net.Uri;
import android.provider.BaseColumns;

import com.lorrelin.loglibrary.provider.TagInfoProvider;

public interface TagInfoColumns extends BaseColumns {

    public static final String[] columns = { _ID, "tag_uid",
        "button_id", "last_used_timestamp" };

    public static final byte[] columnTypes = { 1, 5,
        1, 5 };

    /**
     * Sort clause that puts the most recently used tags first.
     */
    public static final String lastUsedOrder = String.format("%s desc",
        "last_used_timestamp");

    public static final Uri contentUri = TagInfoProvider.CONTENT_URI.buildUpon().appendPath(
            "tags").build();
}
