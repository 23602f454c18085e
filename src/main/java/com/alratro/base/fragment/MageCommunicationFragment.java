package com.alratro.base.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.alratro.base.activity.behavior.communication.MageCommunicationBehavior;

public class MageCommunicationFragment extends MagePermissionFragment implements MageCommunicationBehavior {

    private BroadcastReceiver receiver;
    private IntentFilter intentFilter;
    private boolean isReceiverRegistered = false;

    /**
     * Can be called more than once. Actions collect in one filter, and the single receiver is
     * registered again with it on each call, because the system keeps a copy of the filter.
     */
    @Override
    public void registerBroadcastActions(String... actions) {

        // A null or empty list does nothing, so no receiver gets registered.
        if (actions == null || actions.length == 0) {
            return;
        }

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

        // This flag lets a later call drop the earlier registration, and onDestroy uses it to
        // unregister exactly once.
        if (isReceiverRegistered) {
            getActivity().unregisterReceiver(receiver);
        }
        getActivity().registerReceiver(receiver, intentFilter);
        isReceiverRegistered = true;

    }

    /**
     * Empty hook for subclasses. The receiver is registered without a handler, so this runs on the
     * main thread.
     */
    @Override
    public void onReceivedBroadcast(String action, Intent intent) {

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (isReceiverRegistered) {
            getActivity().unregisterReceiver(receiver);
            isReceiverRegistered = false;
        }
    }
}
