package com.lorrelin.loglibrary.provider;

import android.net.Uri;
import android.provider.BaseColumns;

import com.lorrelin.loglibrary.content.ButtonColumns;
import com.lorrelin.loglibrary.content.LogColumns;

import java.util.List;

/**
 * Builds and reads the URIs that TagInfoProvider matches.
 */
public class TagInfoContract
{
    /** Query parameter that makes a button tree include the button itself (see ButtonInfo.isIdQuery). */
    private static final String PARAM_ID_QUERY = "isId";

    /**
     * The path segments after "category": "logs/category/Food/Fruit" gives {"Food","Fruit"}, top
     * level first.
     */
    public static String[] getCategories(Uri uri)
    {
        List<String> segments = uri.getPathSegments();
        return segments.subList(2, segments.size()).toArray(new String[segments.size() - 2]);
    }

    public static class LogInfo
    {
        /** "logs/#" */
        public static long getLogId(Uri uri)
        {
            return Long.parseLong(uri.getPathSegments().get(1));
        }

        /** "logs/buttons/#" */
        public static int getButtonId(Uri uri)
        {
            return Integer.parseInt(uri.getPathSegments().get(2));
        }

        /** "logs/search/*" */
        public static String getSearchText(Uri uri)
        {
            return uri.getPathSegments().get(2);
        }

        public static String getSearchColumn()
        {
            return "text";
        }

        public static Uri buildLogUri(long logId)
        {
            return LogColumns.CONTENT_URI.buildUpon().appendPath(Long.toString(logId)).build();
        }

        /**
         * Logs of the buttons under buttonId; with isId, also the logs of buttonId itself.
         */
        public static Uri buildUri(int buttonId, boolean isId)
        {
            return LogColumns.CONTENT_URI.buildUpon().appendPath("buttons").appendPath(Integer.toString(buttonId))
                    .appendQueryParameter(PARAM_ID_QUERY, Boolean.toString(isId)).build();
        }

        public static String[] projection()
        {
            return LogColumns.columns;
        }
    }

    public static class ButtonInfo
    {
        /** "buttons/#", "buttons/#/children", "buttons/#/node" and "buttons/#/generation" */
        public static int getButtonId(Uri uri)
        {
            return Integer.parseInt(uri.getPathSegments().get(1));
        }

        /** True when the URI asks for the button itself besides the buttons under it. */
        public static boolean isIdQuery(Uri uri)
        {
            return Boolean.parseBoolean(uri.getQueryParameter(PARAM_ID_QUERY));
        }

        public static String getKeyColumn()
        {
            return BaseColumns._ID;
        }

        public static Uri buildButtonUri(int buttonId)
        {
            return TagInfoProvider.CONTENT_URI.buildUpon().appendPath("buttons").appendPath(Integer.toString(buttonId)).build();
        }

        /**
         * The Buttons columns and the count of each button's children, for the queries on the
         * Buttons table alone (buttons, buttons/#, buttons/#/children).
         */
        public static String[] projection()
        {
            String[] result = new String[ButtonColumns.columns.length + 1];
            System.arraycopy(ButtonColumns.columns, 0, result, 0, ButtonColumns.columns.length);
            result[result.length - 1] = "(SELECT COUNT(*) FROM Buttons child WHERE child.ButtonParent = Buttons._id) AS "
                    + CHILD_COUNT;
            return result;
        }

        public static final String CHILD_COUNT = "childCount";
    }

    public static class TagInfo
    {
        /** "tags/*" */
        public static String getTagUid(Uri uri)
        {
            return uri.getPathSegments().get(1);
        }
    }
}
