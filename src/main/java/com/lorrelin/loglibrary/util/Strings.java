package com.lorrelin.loglibrary.util;

import android.text.TextUtils;

public class Strings
{
    /** Joins the parts with the separator between each pair, e.g. ("a","b") and " OR " give "a OR b". */
    public static String join(String[] parts, String separator)
    {
        return TextUtils.join(separator, parts);
    }
}
