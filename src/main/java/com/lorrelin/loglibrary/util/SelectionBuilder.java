package com.lorrelin.loglibrary.util;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Collects a table, AND-joined where clauses with their arguments, column mappings and an order,
 * then runs them as one query, update or delete.
 */
public class SelectionBuilder
{
    private String table;
    private final StringBuilder selection = new StringBuilder();
    private final List<String> selectionArgs = new ArrayList<String>();
    private final Map<String, String> projectionMap = new HashMap<String, String>();
    private String orderBy;
    private boolean distinct;

    public SelectionBuilder table(String table)
    {
        this.table = table;
        return this;
    }

    /** Adds a clause, ANDed with the ones before; an empty clause adds nothing. */
    public SelectionBuilder where(String selection, String... selectionArgs)
    {
        if(TextUtils.isEmpty(selection)) return this;

        if(this.selection.length() > 0) this.selection.append(" AND ");
        this.selection.append("(").append(selection).append(")");
        if(selectionArgs != null)
        {
            for(String arg : selectionArgs) this.selectionArgs.add(arg);
        }
        return this;
    }

    /** A projected column named fromColumn is read as toClause, e.g. "p0.ButtonText AS catp0". */
    public SelectionBuilder map(String fromColumn, String toClause)
    {
        projectionMap.put(fromColumn, toClause + " AS " + fromColumn);
        return this;
    }

    /** A projected column is read from the given table or alias, e.g. "_id" as "Log._id". */
    public SelectionBuilder mapToTable(String column, String table)
    {
        projectionMap.put(column, table + "." + column);
        return this;
    }

    /** The order used when the query names none. */
    public SelectionBuilder orderBy(String orderBy)
    {
        this.orderBy = orderBy;
        return this;
    }

    public SelectionBuilder setDistinct(boolean distinct)
    {
        this.distinct = distinct;
        return this;
    }

    public Cursor query(SQLiteDatabase db, String[] columns, String orderBy)
    {
        if(columns != null)
        {
            columns = columns.clone();
            for(int x = 0; x < columns.length; x++)
            {
                String mapped = projectionMap.get(columns[x]);
                if(mapped != null) columns[x] = mapped;
            }
        }
        return db.query(distinct, table, columns, getSelection(), getSelectionArgs(), null, null,
                orderBy != null ? orderBy : this.orderBy, null);
    }

    public int update(SQLiteDatabase db, ContentValues values)
    {
        return db.update(table, values, getSelection(), getSelectionArgs());
    }

    public int delete(SQLiteDatabase db)
    {
        return db.delete(table, getSelection(), getSelectionArgs());
    }

    private String getSelection()
    {
        return selection.toString();
    }

    private String[] getSelectionArgs()
    {
        return selectionArgs.toArray(new String[selectionArgs.size()]);
    }
}
