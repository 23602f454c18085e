package com.ixvinex.utils;

import android.content.Context;
import android.location.LocationManager;
import android.view.ViewGroup;
import android.widget.Toast;

import java.util.UUID;

public class Utils {

    private static final double EARTH_RADIUS = 6378137.0;

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Whether location is on, by GPS or by network.
     */
    public static boolean isOPen(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    /**
     * A fresh name for an uploaded picture.
     */
    public static String getFileName() {
        return UUID.randomUUID().toString().replace("-", "") + ".jpg";
    }

    /**
     * Great-circle distance in metres between two points given in degrees (haversine).
     */
    public static double Distance(double lng1, double lat1, double lng2, double lat2) {
        double radLat1 = Math.toRadians(lat1);
        double radLat2 = Math.toRadians(lat2);
        double a = Math.sin((radLat1 - radLat2) / 2);
        double b = Math.sin(Math.toRadians(lng1 - lng2) / 2);
        double h = a * a + Math.cos(radLat1) * Math.cos(radLat2) * b * b;
        return 2 * EARTH_RADIUS * Math.asin(Math.sqrt(h));
    }

    /**
     * Four fifths of the screen width, height wrapping the content.
     */
    public static ViewGroup.LayoutParams getDialogLayoutParams(Context context) {
        int width = context.getResources().getDisplayMetrics().widthPixels * 4 / 5;
        return new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
