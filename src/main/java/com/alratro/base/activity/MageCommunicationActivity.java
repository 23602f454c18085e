package com.alratro.base.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.alratro.base.activity.behavior.communication.MageCommunicationBehavior;

public class MageCommunicationActivity extends MagePermissionActivity implements MageCommunicationBehavior {

    private BroadcastReceiver receiver;
    private IntentFilter intentFilter;
    private boolean isReceiverRegistered = false;

    @Override
    public void registerBroadcastActions(String... actions) {
        // A null or empty array does nothing.
        if (actions == null || actions.length == 0) {
            return;
        }

        // One receiver and one filter are reused across calls. Actions from later calls go into
        // the same filter.
        if (receiver == null) {
            receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    onReceivedBroadcast(intent.getAction(), intent);
                }
            };
        }

        if (intentFilter == null) {
            intentFilter = new IntentFilter();
        }

        for (String action : actions) {
            intentFilter.addAction(action);
        }

        // The system keeps a copy of the filter it was registered with, so a later call registers
        // the receiver again with the grown filter. The flag keeps releaseBroadcastReceiver from
        // unregistering a receiver that was never registered.
        if (isReceiverRegistered) {
            unregisterReceiver(receiver);
        }
        registerReceiver(receiver, intentFilter);
        isReceiverRegistered = true;
    }

    @Override
    public void onReceivedBroadcast(String action, Intent intent) {

    }

    /**
     * Does nothing unless registered. onDestroy calls it, so subclasses need not.
     */
    public void releaseBroadcastReceiver() {
        if (isReceiverRegistered) {
            unregisterReceiver(receiver);
            isReceiverRegistered = false;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        releaseBroadcastReceiver();
    }
}
