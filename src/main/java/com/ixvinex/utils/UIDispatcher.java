package com.ixvinex.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * Hands work from the OSS upload threads to the thread of the given looper (the screens pass the
 * main looper), where views may be touched.
 */
public class UIDispatcher extends Handler {

    public UIDispatcher(Looper looper) {
        super(looper);
    }
}
