/*
 * Contract for starting and stopping home-key watching, plus its two callbacks.
 */
package com.alratro.base.activity.behavior.home;

public interface MageHomeKeyBehavior {

    void startWatchHomeKey();

    void stopWatchHomeKey();

    void onHomePressed();

    void onHomeLongPressed();
}
