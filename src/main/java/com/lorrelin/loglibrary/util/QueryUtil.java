package com.lorrelin.loglibrary.util;

import android.database.Cursor;

import com.lorrelin.loglibrary.ButtonsDbAdapter;

/**
 * Pieces of the legacy charts' SQL on the Log table. A button selection opens the WHERE clause;
 * each other selection adds a condition to it, so they chain by concatenation.
 */
public class QueryUtil {

    /**
     * Logs that carry a rating: those whose button asks for one.
     */
    private static final String ratingSelection =
        " AND number IS NOT NULL AND buttonId IN (SELECT _id FROM Buttons WHERE ButtonRatingTitle IS NOT NULL)";

    /** Logs of the button and of every button below it. */
    public static String getButtonSelection(int buttonId, ButtonsDbAdapter dbHelper) {
        StringBuilder ids = new StringBuilder();
        addButtonTree(buttonId, dbHelper, ids);
        return "buttonId IN (" + ids + ")";
    }

    private static void addButtonTree(int buttonId, ButtonsDbAdapter dbHelper, StringBuilder ids) {
        ids.append(ids.length() == 0 ? "" : ",").append(buttonId);
        Cursor children = dbHelper.getButtonsByParent(buttonId);
        while (children.moveToNext()) {
            addButtonTree(children.getInt(0), dbHelper, ids);
        }
        children.close();
    }

    /** The whole Log row, for ButtonsDbAdapter.query; add selections to it. */
    public static String buildButtonQuery(int buttonId, ButtonsDbAdapter dbHelper) {
        return "SELECT * FROM Log WHERE " + getButtonSelection(buttonId, dbHelper);
    }

    /** From start (inclusive) to end (exclusive), in milliseconds. */
    public static String getTimeRangeSelection(long start, long end) {
        return " AND Milliseconds >= " + start + " AND Milliseconds < " + end;
    }

    public static String getBeforeClause(long time) {
        return " AND Milliseconds < " + time;
    }

    /** Logs that carry a quantity rather than a rating. */
    public static String getQuantitySelection() {
        return " AND number IS NOT NULL AND buttonId NOT IN (SELECT _id FROM Buttons WHERE ButtonRatingTitle IS NOT NULL)";
    }

    public static String getRatingSelection() {
        return ratingSelection;
    }

    public static String getRatingValueSelection(int rating) {
        return ratingSelection + " AND number = " + rating;
    }

    public static String getButtonName(ButtonsDbAdapter dbHelper, int buttonId) {
        Cursor button = dbHelper.query("SELECT ButtonText FROM Buttons WHERE _id = ?", Integer.toString(buttonId));
        String name = button.moveToFirst() ? button.getString(0) : "";
        button.close();
        return name;
    }

    /**
     * The index, in ButtonsDbAdapter.getLogs' columns, of the category column holding this
     * button's own text: cat1 for a top-level button, cat2 for its children, and so on.
     */
    public static int getColumnIndex(int buttonId, ButtonsDbAdapter dbHelper) {
        int index = ButtonsDbAdapter.FIRST_CATEGORY_COLUMN - 1;
        for (int id = buttonId; id != 0; index++) {
            Cursor button = dbHelper.query("SELECT ButtonParent FROM Buttons WHERE _id = ?", Integer.toString(id));
            id = button.moveToFirst() ? button.getInt(0) : 0;
            button.close();
        }
        return index;
    }
}
