/*
 * A click listener that drops taps arriving within 500 ms of the last accepted one before calling
 * onViewClick.
 */
package com.alratro.base.listener;

import android.view.View;

public abstract class H_OnViewClickListener implements View.OnClickListener {

    private long lastEventTime = 0;
    private long currentEventTime = 0;
    private int interval = 500;

    @Override
    public void onClick(View view) {
        currentEventTime = System.currentTimeMillis();
        // lastEventTime only moves when a click is accepted: taps at 1000, 1300 and 1600 ms fire,
        // drop (300 ms gap) and fire (600 ms gap).
        if (currentEventTime - lastEventTime < interval) {
            return;
        }
        lastEventTime = currentEventTime;
        onViewClick(view);
    }

    public abstract void onViewClick(View view);
}
