/*
 * Lets a screen draw beneath a see-through status bar by setting one window flag.
 */
package com.ixvinex.utils;

import android.app.Activity;
import android.view.WindowManager;

public class StatusBarCompat2 {

    public static void translucentStatusBar(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }
}
