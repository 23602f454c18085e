/*
 * Turns the system's close-system-dialogs broadcast into home-key callbacks by reading its reason
 * extra. startWatchHomeKey registers an inner receiver, stopWatchHomeKey unregisters it, and
 * onDestroy calls stop so the receiver does not outlive the screen. Subclasses override
 * onHomePressed and onHomeLongPressed, which do nothing here.
 */
package com.alratro.base.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.alratro.base.activity.behavior.home.MageHomeKeyBehavior;

public class MageHomeKeyListenerActivity extends MageCommunicationActivity implements MageHomeKeyBehavior {

    private boolean isHomeKeyReceiverRegistered = false;
    private HomeKeyStatusReceiver homeKeyReceiver;

    @Override
    public void startWatchHomeKey() {
        // The flag turns repeated calls into no-ops, so a receiver is registered at most once
        // between a start and the next stop.
        if (!isHomeKeyReceiverRegistered) {
            isHomeKeyReceiverRegistered = true;
            homeKeyReceiver = new HomeKeyStatusReceiver();
            IntentFilter mHomeKeyFilter = new IntentFilter();
            mHomeKeyFilter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
            registerReceiver(homeKeyReceiver, mHomeKeyFilter);
        }
    }

    @Override
    public void stopWatchHomeKey() {
        if (isHomeKeyReceiverRegistered) {
            if (homeKeyReceiver != null) {
                unregisterReceiver(homeKeyReceiver);
                // The flag is cleared only after unregistering, so a later start can register a
                // new receiver.
                isHomeKeyReceiverRegistered = false;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopWatchHomeKey();
    }

    @Override
    public void onHomePressed() {
    }

    @Override
    public void onHomeLongPressed() {

    }

    class HomeKeyStatusReceiver extends BroadcastReceiver {
        final String SYSTEM_DIALOG_REASON_KEY = "reason";
        final String SYSTEM_DIALOG_REASON_GLOBAL_ACTIONS = "globalactions";
        final String SYSTEM_DIALOG_REASON_RECENT_APPS = "recentapps";
        final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Only the reason extra tells the cases apart: "homekey" leads to onHomePressed and
            // "recentapps" to onHomeLongPressed. Any other reason, such as "globalactions", and a
            // missing reason are ignored.
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
                if (reason != null) {
                    if (reason.equals(SYSTEM_DIALOG_REASON_HOME_KEY)) {
                        onHomePressed();
                    } else if (reason.equals(SYSTEM_DIALOG_REASON_RECENT_APPS)) {
                        onHomeLongPressed();
                    }
                }
            }
        }
    }
}
