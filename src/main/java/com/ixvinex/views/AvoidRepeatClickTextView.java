/*
 * Wraps each listener set on the view in a time gate that passes at most one click per interval.
 */
package com.ixvinex.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * A title-bar TextView that drops a click coming within 1000 ms of the last one it passed on.
 */
public class AvoidRepeatClickTextView extends TextView {

    private static final long MIN_CLICK_INTERVAL = 1000;
    /**
     * Zero at first, so the first click passes; it moves forward only for clicks that are passed
     * on.
     */
    private long lastClickTime;

    public AvoidRepeatClickTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setOnClickListener(final OnClickListener l) {
        // A null listener is set as is, not wrapped, so clearing the handler still works.
        if (l == null) {
            super.setOnClickListener(null);
            return;
        }
        super.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                long now = System.currentTimeMillis();
                if (now - lastClickTime >= MIN_CLICK_INTERVAL) {
                    lastClickTime = now;
                    l.onClick(v);
                }
            }
        });
    }
}
