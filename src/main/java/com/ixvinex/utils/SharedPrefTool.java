package com.ixvinex.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Values in a named preferences file ("user" for the session). A missing String reads as "", so
 * it can go straight into a request header; a missing int reads as 0.
 */
public class SharedPrefTool {

    private static SharedPreferences getPreferences(String name, Context context) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static String getStringValue(String name, Context context, String key) {
        return getPreferences(name, context).getString(key, "");
    }

    public static void putStringValue(String name, Context context, String key, String value) {
        getPreferences(name, context).edit().putString(key, value).commit();
    }

    public static boolean getBooleanValue(String name, Context context, String key, boolean defValue) {
        return getPreferences(name, context).getBoolean(key, defValue);
    }

    public static void putBooleanValue(String name, Context context, String key, boolean value) {
        getPreferences(name, context).edit().putBoolean(key, value).commit();
    }

    public static int getIntValue(String name, Context context, String key) {
        return getPreferences(name, context).getInt(key, 0);
    }
}
