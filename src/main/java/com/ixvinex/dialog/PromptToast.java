/*
 * Shows a short toast with a custom layout, centred on screen. A request arriving within 800 ms of
 * the last accepted one is dropped. Every caller shares one static timestamp.
 */
package com.ixvinex.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvinex.R;

/**
 * @功能描述: 自定义toast（上下左右居中）
 */
public class PromptToast {

    /**
     * 居中显示ToastView
     *
     * @param context
     * @param msg
     */
    public static void showCenterToast(Context context, String msg) {
        showToast(context, msg, Toast.LENGTH_SHORT, Gravity.CENTER);
    }

    /**
     * 显示ToastView
     *
     * @param gravity 显示的位置 Gravity.BOTTOM,something
     * @param context
     * @param msg
     * @param duration
     */
    private static void showToast(Context context, String msg, int duration, int gravity) {
        // Throttled messages are dropped silently rather than queued.
        if (isFastDoubleClick()) {
            return;
        }
        Toast toast = Toast.makeText(context, msg, duration);
        // The inflated custom view replaces the default view from makeText, so msg is also set on
        // toast_tv below so that it appears.
        View contentView = LayoutInflater.from(context).inflate(R.layout.define_toast, null);
        TextView content = (TextView) contentView.findViewById(R.id.toast_tv);
        // NO_GRAVITY keeps the toast's default position.
        if (gravity != Gravity.NO_GRAVITY) {
            toast.setGravity(gravity, 0, 0);
        }
        content.setText(msg);
        toast.setView(contentView);
        toast.show();
    }

    /**
     * Zero means no call has been seen yet. The first check records the time and lets the toast
     * through.
     */
    private static long lastClickTime;

    public static boolean isFastDoubleClick() {
        //双击时间间隔
        if (lastClickTime == 0) {
            lastClickTime = System.currentTimeMillis();
            return false;
        }


        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        // The timestamp is not moved on a rejected call. Calls at 0, 500 and 900 ms show, drop and
        // show. A zero or negative gap counts as a new accepted call.
        if (timeD > 0 && timeD < 800) {
            return true;
        }
        lastClickTime = time;
        return false;
    }
}
