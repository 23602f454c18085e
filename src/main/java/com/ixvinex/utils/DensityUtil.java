/*
 * Converts between dp and pixels using the application's display metrics, and maps a 1 to 59 scale
 * onto a width in pixels.
 */
package com.ixvinex.utils;

import android.util.TypedValue;

import com.ixvinex.HhjApplication;

public class DensityUtil {


    public static int dip2px(float dpValue) {

        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dpValue,
                HhjApplication.context.getResources().getDisplayMetrics());
    }


    public static int px2dipfloat(float pxValue) {

        final float scale = HhjApplication.context.getResources().getDisplayMetrics().density;

        // Adding 0.5 rounds to the nearest value, e.g. 31 px at density 2 gives 16 dp.
        return (int) (pxValue / scale + 0.5f);

    }
    public static int autoResizeWidth(int value){
        if (value < 1) value = 1;
        int limitMin = dip2px(120);
        int limitMax = HhjApplication.context.getResources().getDisplayMetrics().widthPixels - limitMin;
        int extentWidth = dip2px(60);
        // Value 59 gives the screen width minus 120 dp, and larger values go beyond it.
        int result = (int) ((limitMax - extentWidth) * value / 59f + 0.5F) + extentWidth;
        if (result < extentWidth) result = extentWidth;
        return result;
    }
}
