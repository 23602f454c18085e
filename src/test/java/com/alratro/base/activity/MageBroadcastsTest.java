/*
 * Runs a real activity under Robolectric and sends broadcasts through it, draining the main looper
 * after each send so receivers have run before the lists are checked. One test covers registered
 * custom actions and their release. The other covers the home key, through the activity's own
 * start and stop and through a separate H_HomeKeyWatcher, by sending close-system-dialog
 * broadcasts with different reasons.
 */
package com.alratro.base.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.alratro.base.utils.H_HomeKeyWatcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** MageCommunicationActivity broadcasts and the home key through the activity and H_HomeKeyWatcher. */
@RunWith(RobolectricTestRunner.class)
public class MageBroadcastsTest {

    /**
     * Records each callback as a string in arrival order, so one list equality checks both which
     * callbacks fired and their order.
     */
    public static class Screen extends MageHomeKeyListenerActivity {
        final List<String> heard = new ArrayList<>();

        @Override
        public void onReceivedBroadcast(String action, Intent intent) {
            heard.add(action + ":" + intent.getStringExtra("id"));
        }

        @Override
        public void onHomePressed() {
            heard.add("home");
        }

        @Override
        public void onHomeLongPressed() {
            heard.add("recent");
        }
    }

    private static void send(Screen screen, String action, String key, String value) {
        screen.sendBroadcast(new Intent(action).putExtra(key, value));
        // Delivery is queued on the main looper; idling it delivers the intent before send
        // returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void closeSystemDialogs(Screen screen, String reason) {
        send(screen, Intent.ACTION_CLOSE_SYSTEM_DIALOGS, "reason", reason);
    }

    @Test
    public void registeredActionsReachTheScreenUntilReleased() {
        ActivityController<Screen> controller = Robolectric.buildActivity(Screen.class).setup();
        Screen screen = controller.get();
        screen.registerBroadcastActions("action_a", "action_b");
        send(screen, "action_a", "id", "1");
        send(screen, "action_b", "id", "2");
        // action_c was never registered, so it must not appear in heard.
        send(screen, "action_c", "id", "3");
        assertEquals(List.of("action_a:1", "action_b:2"), screen.heard);

        screen.releaseBroadcastReceiver();
        send(screen, "action_a", "id", "4");
        controller.destroy();
        // Still two after release: the fourth send, made after releaseBroadcastReceiver, is not
        // heard.
        assertEquals(2, screen.heard.size());
    }

    @Test
    public void homeKeyReasonsMapToPressAndLongPress() {
        ActivityController<Screen> controller = Robolectric.buildActivity(Screen.class).setup();
        Screen screen = controller.get();
        screen.startWatchHomeKey();
        // Started twice, yet the expected list has one entry per reason, so a double start must
        // not deliver twice.
        screen.startWatchHomeKey();
        closeSystemDialogs(screen, "homekey");
        closeSystemDialogs(screen, "recentapps");
        // globalactions maps to neither callback.
        closeSystemDialogs(screen, "globalactions");
        screen.stopWatchHomeKey();
        closeSystemDialogs(screen, "homekey");
        assertEquals(List.of("home", "recent"), screen.heard);

        List<String> watched = new ArrayList<>();
        H_HomeKeyWatcher watcher = new H_HomeKeyWatcher(screen);
        watcher.startWatch();
        // Sent while no listener is set, so this press is not recorded in watched.
        closeSystemDialogs(screen, "homekey");
        watcher.setOnHomePressedListener(new H_HomeKeyWatcher.OnHomePressedListener() {
            @Override
            public void onHomePressed() {
                watched.add("home");
            }

            @Override
            public void onHomeLongPressed() {
                watched.add("recent");
            }
        });
        watcher.startWatch();
        watcher.startWatch();
        // A screen-off broadcast carrying a homekey extra adds nothing to watched.
        send(screen, Intent.ACTION_SCREEN_OFF, "reason", "homekey");
        closeSystemDialogs(screen, "homekey");
        closeSystemDialogs(screen, "recentapps");
        // A missing reason is ignored as well, without failing.
        closeSystemDialogs(screen, null);
        watcher.stopWatch();
        watcher.stopWatch();
        closeSystemDialogs(screen, "homekey");
        assertEquals(List.of("home", "recent"), watched);
        controller.destroy();
    }
}
