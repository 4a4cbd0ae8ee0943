/*
 * Opens one SQLite file through a private helper and hands out read cursors over its log and
 * button tables. Each adapter owns its own DatabaseHelper. The file is opened only when a query
 * method first asks for a readable database. The caller ends that use with close(). The helper's
 * onCreate runs when the file does not exist yet. It builds every table from the column and type
 * arrays of the content classes and writes one row into database_info.
 */
package com.lorrelin.loglibrary;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;

import com.lorrelin.loglibrary.content.ButtonColumns;
import com.lorrelin.loglibrary.content.ChartColumns;
import com.lorrelin.loglibrary.content.DatabaseInfoColumns;
import com.lorrelin.loglibrary.content.LogColumns;
import com.lorrelin.loglibrary.content.TagInfoColumns;

/**
 * The app's database: buttons, their logs, NFC tag links, chart favourites and database info.
 */
public class ButtonsDbAdapter
{
    /**
     * The name of the file on the device; a helper with another name would create a new, empty
     * database.
     */
    private static final String DATABASE_NAME = "taglog.db";
    /**
     * Passed to SQLiteOpenHelper and also stored as firstVersion in the row that onCreate writes.
     */
    private static final int DATABASE_VERSION = 1;

    /**
     * Lets other code open the same file without making an adapter.
     */
    public static DatabaseHelper newDatabaseHelper(Context context)
    {
        return new DatabaseHelper(context);
    }

    /** Index of cat1 in the rows of getLogs; cat2 to cat4 follow it. */
    public static final int FIRST_CATEGORY_COLUMN = 7;

    private final DatabaseHelper helper;

    public ButtonsDbAdapter(Context context)
    {
        helper = newDatabaseHelper(context);
    }

    /** Oldest first. Columns: _id, buttonId, text, timezoneOffset, number AS rating, number, Milliseconds, cat1..cat4. */
    public Cursor getLogs(String selection)
    {
        // The selection is a whole WHERE clause with no bound arguments, and null returns every
        // row; number appears twice, once aliased as rating at index 4 and once as itself at index
        // 5.
        return helper.getReadableDatabase().query("Log", new String[] { BaseColumns._ID, "buttonId", "text",
                "timezoneOffset", "number AS rating", "number", "Milliseconds", "cat1", "cat2", "cat3", "cat4" },
                selection, null, null, null, "Milliseconds ASC");
    }

    /** Oldest first, Milliseconds at index 4. */
    public Cursor getLogSummaries(String selection)
    {
        return helper.getReadableDatabase().query("Log", new String[] { BaseColumns._ID, "buttonId", "number", "text",
                "Milliseconds" }, selection, null, null, null, "Milliseconds ASC");
    }

    public Cursor getButtonsByParent(int parentId)
    {
        // The parent id is bound as a ? argument, so buttons on the top level are asked for with
        // whatever parent value those rows store.
        return helper.getReadableDatabase().query("Buttons", ButtonColumns.columns, "ButtonParent = ?",
                new String[] { Integer.toString(parentId) }, null, null, ButtonColumns.positionOrder);
    }

    public Cursor query(String sql, String... selectionArgs)
    {
        // Passes the SQL and its ? arguments straight to SQLite, so the caller fixes the columns
        // and their order.
        return helper.getReadableDatabase().rawQuery(sql, selectionArgs);
    }

    public void close()
    {
        // Closes the database that the helper opened, if it opened one.
        helper.close();
    }

    public static class DatabaseHelper extends SQLiteOpenHelper
    {
        DatabaseHelper(Context context)
        {
            // A null cursor factory gives SQLite's default cursors.
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db)
        {
            // Buttons is made before buttonJoinIndex because an index can only be created on a
            // table that exists.
            db.execSQL(createTable("Buttons", ButtonColumns.columns, ButtonColumns.columnTypes));
            db.execSQL(ButtonColumns.buttonJoinIndex);
            db.execSQL(createTable("Log", LogColumns.columns, LogColumns.columnTypes));
            db.execSQL(createTable("tag_button", TagInfoColumns.columns, TagInfoColumns.columnTypes));
            db.execSQL(createTable("database_info", DatabaseInfoColumns.columns, DatabaseInfoColumns.columnTypes));
            db.execSQL(createTable("ChartFavorites", ChartColumns.columns, ChartColumns.columnTypes));

            // Records the version this database was first created with.
            ContentValues info = new ContentValues();
            // Only firstVersion is put, so the other columns of database_info start as NULL.
            info.put("firstVersion", DATABASE_VERSION);
            db.insert("database_info", null, info);
        }

        /**
         * SQLiteOpenHelper calls this only when the file's stored version is lower than
         * DATABASE_VERSION.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
        {
            // Only version 1 exists.
        }

        /** The first column is the _id key; types 5 are text, 4 decimals, the rest whole numbers. */
        private static String createTable(String table, String[] columns, byte[] columnTypes)
        {
            // The first column always becomes the AUTOINCREMENT key and its type entry is ignored;
            // an empty columns array throws here, and columnTypes must be at least as long as
            // columns.
            StringBuilder sql = new StringBuilder("CREATE TABLE " + table + " (" + columns[0] + " INTEGER PRIMARY KEY AUTOINCREMENT");
            for(int x = 1; x < columns.length; x++)
            {
                // For columns {"_id","name","weight"} with types {0,5,4}, the built statement is
                // CREATE TABLE T (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, weight REAL).
                String type = columnTypes[x] == 5 ? "TEXT" : columnTypes[x] == 4 ? "REAL" : "INTEGER";
                sql.append(", ").append(columns[x]).append(" ").append(type);
            }
            return sql.append(")").toString();
        }
    }
}
