/*
 * Static wrapper over android.util.Log with a global switch and a tag allow-list. Each level has a
 * message-only form that uses TAG and a tagged form. A line is printed when print is true, or when
 * its tag is in KEEP_TAG, so kept tags still log after logging has been switched off.
 */
package com.alratro.base.log;

import android.util.Log;

import java.util.ArrayList;

public class H_Log {

    public static final String TAG = "H_LOG";

    /**
     * Starts true, so every call prints until setLogEnable(false) is called.
     */
    private static boolean print = true;
    /**
     * Public and mutable. keepTAG is the path that prevents duplicate entries; direct adds skip
     * that check.
     */
    public static ArrayList<String> KEEP_TAG = new ArrayList<>();

    public static void setLogEnable(boolean isPrintEnable) {
        print = isPrintEnable;
    }

    /**
     * Checks membership first, so adding the same tag twice stores it once.
     */
    public static void keepTAG(String keepTag) {
        if (!isKeepTag(keepTag)) {
            KEEP_TAG.add(keepTag);
        }
    }

    public static void removeTAG(String removeTag) {
        KEEP_TAG.remove(removeTag);
    }

    public static void removeAllTAG(String removeTag) {
        KEEP_TAG.clear();
    }

    public static boolean isKeepTag(String keepTag) {
        return KEEP_TAG.size() > 0 && KEEP_TAG.contains(keepTag);
    }

    public static void i(String msg) {
        i(TAG, msg);
    }

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void w(String msg) {
        w(TAG, msg);
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void v(String msg) {
        v(TAG, msg);
    }

    public static void i(String tag, String msg) {
        // Example: after setLogEnable(false) and keepTAG("net"), i("net", m) still prints, but
        // i(m) under TAG prints only if TAG was kept too.
        if (print || isKeepTag(tag)) {
            Log.i(tag, msg);
        }
    }

    public static void d(String tag, String msg) {
        if (print || isKeepTag(tag)) {
            Log.d(tag, msg);
        }
    }

    public static void w(String tag, String msg) {
        if (print || isKeepTag(tag)) {
            Log.w(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (print || isKeepTag(tag)) {
            Log.e(tag, msg);
        }
    }

    public static void v(String tag, String msg) {
        if (print || isKeepTag(tag)) {
            Log.v(tag, msg);
        }
    }
}
