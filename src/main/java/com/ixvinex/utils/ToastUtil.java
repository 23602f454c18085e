package com.ixvinex.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.ixvinex.HhjApplication;

/**
 * App-wide toasts for presenters and response proxies, which hold no Context. Needs
 * HhjApplication.context; a call off the main thread is handed to it.
 */
public class ToastUtil {

    private static Handler handler = new Handler(Looper.getMainLooper());

    /**
     * isSuccess says whether the action succeeded; both kinds show the same short toast.
     */
    public static void showActionResult(String msg, boolean isSuccess) {
        show(msg);
    }

    public static void showActionResult(int resId, boolean isSuccess) {
        showActionResult(HhjApplication.context.getString(resId), isSuccess);
    }

    public static void showActionResult(int resId) {
        showActionResult(resId, false);
    }

    public static void showToastResult(String msg) {
        show(msg);
    }

    private static void show(final String msg) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(HhjApplication.context, msg, Toast.LENGTH_SHORT).show();
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(HhjApplication.context, msg, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
