/*
 * Contract for registering broadcast actions and for receiving each matching broadcast together
 * with its action.
 */
package com.alratro.base.activity.behavior.communication;

import android.content.Intent;

public interface MageCommunicationBehavior {

    void registerBroadcastActions(String[] actions);

    void onReceivedBroadcast(String action, Intent intent);

}
