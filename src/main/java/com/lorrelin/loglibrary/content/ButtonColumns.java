/*
 * Column names, per-column codes, a position sort clause, an index statement and the content URI
 * for the Buttons table, all as constants under the provider's base URI.
 */
package com.lorrelin.loglibrary.content;

import android.net.Uri;
import android.provider.BaseColumns;

import com.lorrelin.loglibrary.provider.TagInfoProvider;

public interface ButtonColumns extends BaseColumns {

    public static final String[] columns = { _ID,
        "ButtonNumber", "ButtonText", "ButtonLevel",
        "ButtonParent", "ButtonPosition", "ButtonIcon",
            "ButtonColor", "ButtonSublistTitle",
            "ButtonNumberTitle", "ButtonRatingTitle",
            "ButtonTextTitle", "ButtonGps", "hidden"
    };

    /**
     * One code per entry of columns, paired by index, so both arrays hold 14 entries and must
     * change together.
     */
    public static final byte[] columnTypes = { 1, 1,
        5, 2, 1, 2, 5,
            5, 5, 5, 5, 5,
            5, 0
    };

    public static final String positionOrder = String.format("%s asc",
        "ButtonPosition");

    /**
     * Allow querying based on parent + text
     */
    static final String buttonJoinIndex = String.format(
        "CREATE INDEX button_join ON %s(%s, %s, %s)",
        "Buttons", _ID, "ButtonParent",
        "ButtonText");

    static final Uri contentUri = TagInfoProvider.CONTENT_URI.buildUpon().appendPath(
            "buttons").build();
}
