/*
 * Caches screen size, fractions of the width, OS version, device model, density and device id in
 * static fields, filled once by loadData from an Activity. SCREEN_WIDTH at -1 marks the cache as
 * unfilled, and DEVICE_ID arrives later through the permission callback.
 */
package com.ixvinex.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Display;

import com.anthonycr.grant.PermissionsManager;
import com.anthonycr.grant.PermissionsResultAction;


public class DeviceInfoCache {

    public static String SYSTEM_VERSION = "";
    public static String DEVICE_MODEL = "";
    public static String DEVICE_ID = "";
    public static int SCREEN_WIDTH = -1;
    public static int SCREEN_HEIGHT = -1;
    public static int SCREEN_WIDTH_ONE_THIRD = -1;
    public static int SCREEN_WIDTH_ONE_SECOND = -1;
    public static int SCREEN_WIDTH_ONE_FIFTH= -1;
    public static double DEVICE_DENSITY;

    public static void loadData(final Activity activity) {
        // Later calls return at once, so the first Activity's display decides the cached screen
        // values.
        if (SCREEN_WIDTH != -1) return;

        Display display = activity.getWindowManager().getDefaultDisplay();
        SCREEN_WIDTH = display.getWidth();
        SCREEN_HEIGHT = display.getHeight();
        // Integer division, e.g. 1080 px gives 360, 540 and 216.
        SCREEN_WIDTH_ONE_THIRD = SCREEN_WIDTH/3;
        SCREEN_WIDTH_ONE_SECOND = SCREEN_WIDTH/2;
        SCREEN_WIDTH_ONE_FIFTH  = SCREEN_WIDTH/5;

        final TelephonyManager TelephonyMgr =(TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        SYSTEM_VERSION = Build.VERSION.RELEASE;
        DEVICE_MODEL = Build.MODEL;



        // DEVICE_ID stays empty until the result arrives and becomes null if READ_PHONE_STATE is
        // refused; loadData itself does not wait.
        PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(activity, new String[]{
                Manifest.permission.READ_PHONE_STATE
        }, new PermissionsResultAction() {
            @Override
            public void onGranted() {
                DEVICE_ID = TelephonyMgr.getDeviceId();
            }

            @Override
            public void onDenied(String permission) {
                DEVICE_ID = null;
            }
        });

        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        DEVICE_DENSITY = dm.density;
    }

}
