package com.lorrelin.loglibrary.util;

import android.database.Cursor;

import com.google.gson.Gson;
import com.lorrelin.loglibrary.model.input.IconDefinition;
import com.lorrelin.loglibrary.provider.TagInfoContract;

import java.util.ArrayList;

/**
 * A button as read from a provider cursor with TagInfoContract.ButtonInfo.projection().
 */
public class MyButton
{
    private static final Gson gson = new Gson();

    private final int id;
    private final String label;
    private final boolean hasValues;
    private final boolean hasChildren;
    private final int iconId;

    private MyButton(int id, String label, boolean hasValues, boolean hasChildren, int iconId)
    {
        this.id = id;
        this.label = label;
        this.hasValues = hasValues;
        this.hasChildren = hasChildren;
        this.iconId = iconId;
    }

    /** Reads every remaining row of the cursor; the cursor stays open. */
    public static ArrayList<MyButton> fromCursor(Cursor cursor)
    {
        int idIndex = cursor.getColumnIndexOrThrow("_id");
        int textIndex = cursor.getColumnIndexOrThrow("ButtonText");
        int numberIndex = cursor.getColumnIndexOrThrow("ButtonNumberTitle");
        int ratingIndex = cursor.getColumnIndexOrThrow("ButtonRatingTitle");
        int childIndex = cursor.getColumnIndexOrThrow(TagInfoContract.ButtonInfo.CHILD_COUNT);
        int sublistIndex = cursor.getColumnIndexOrThrow("ButtonSublistTitle");
        int iconIndex = cursor.getColumnIndexOrThrow("ButtonIcon");

        ArrayList<MyButton> result = new ArrayList<MyButton>();
        while(cursor.moveToNext())
        {
            // A button records values when it asks for a number or a rating.
            boolean values = !cursor.isNull(numberIndex) || !cursor.isNull(ratingIndex);
            // A button with a sub-list opens it, even while it holds no sub-buttons yet.
            boolean children = cursor.getInt(childIndex) > 0 || !cursor.isNull(sublistIndex);
            int icon = cursor.isNull(iconIndex) ? 0
                    : gson.fromJson(cursor.getString(iconIndex), IconDefinition.class).getResourceId();
            result.add(new MyButton(cursor.getInt(idIndex), cursor.getString(textIndex), values, children, icon));
        }
        return result;
    }

    public int getButtonId()
    {
        return id;
    }

    public String getLabel()
    {
        return label;
    }

    public boolean hasValues()
    {
        return hasValues;
    }

    public boolean hasChildren()
    {
        return hasChildren;
    }

    /** The drawable of the button's icon, or 0 when it has none. */
    public int getIconId()
    {
        return iconId;
    }
}
