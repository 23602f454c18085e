/*
 * Drives JPushReceiver directly with hand-built JPush broadcasts and checks what it leaves behind:
 * posted notifications and the intents behind them, a MediaPlayer started on a raw sound,
 * activities started, and events posted on EventBus under the tag "notification_new_order". Each
 * broadcast goes through receive(), which calls onReceive synchronously and then runs the main
 * looper so that work posted by the receiver is done before any assertion. The anonymous
 * subscriber is registered in setUp and unregistered in tearDown, and it fills newOrders, which
 * JUnit recreates empty for each test.
 */
package com.ixvinex.jpush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;

import cn.jpush.android.api.JPushInterface;

import com.ixvinex.R;
import com.ixvinex.desktop.activity.DesktopActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import java.util.ArrayList;
import java.util.List;

/** The push broadcasts JPushReceiver acts on. */
@RunWith(RobolectricTestRunner.class)
public class JPushReceiverTest {
    private Application app;
    /**
     * Holds the payload of each "notification_new_order" event, in arrival order, so a test can
     * count how many broadcasts announced a new order.
     */
    private final List<String> newOrders = new ArrayList<>();
    private final Object subscriber = new Object() {
        @Subscriber(tag = "notification_new_order")
        private void onNewOrder(String event) {
            newOrders.add(event);
        }
    };

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Clearing this start leaves only the receiver's own starts in the queue that
        // openedNotificationStartsDesktop reads.
        shadowOf(app).clearNextStartedActivities(); // onCreate's battery-optimization request
        EventBus.getDefault().register(subscriber);
    }

    @After
    public void tearDown() {
        // EventBus.getDefault() is a process-wide singleton, so without this step the subscriber
        // of an earlier test instance would keep adding to a list that no test reads.
        EventBus.getDefault().unregister(subscriber);
    }

    /**
     * Every broadcast carries the given JSON text as EXTRA_EXTRA and the same message text, so
     * tests differ only in the action and the extra.
     */
    private void receive(String action, String extra) {
        Intent intent = new Intent(action);
        intent.putExtra(JPushInterface.EXTRA_EXTRA, extra);
        intent.putExtra(JPushInterface.EXTRA_MESSAGE, "新订单");
        new JPushReceiver().onReceive(app, intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void customMessageWithJsonExtraPostsNotification() {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        receive(JPushInterface.ACTION_MESSAGE_RECEIVED, "not json");
        // Text that is not JSON posts no notification at all, so the manager still holds zero.
        assertEquals(0, shadowOf(manager).size());
        // Other types are posted too; Android's PendingIntent takes no null Intent.
        receive(JPushInterface.ACTION_MESSAGE_RECEIVED, "{\"type\":\"3\"}");
        // ShadowNotificationManager.getNotification(0) looks up the notification posted under id 0
        // with no tag, so a type "3" message is posted under that id with a saved intent.
        assertNotNull(shadowOf(shadowOf(manager).getNotification(0).contentIntent).getSavedIntent());

        receive(JPushInterface.ACTION_MESSAGE_RECEIVED, "{\"type\":\"1\"}");
        // The same id-0 lookup now returns whatever the type "1" message posted.
        Notification notification = shadowOf(manager).getNotification(0);
        Intent target = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(DesktopActivity.class.getName(), target.getComponent().getClassName());
        assertEquals("0", target.getStringExtra("jump"));
        // Only one event arrives after three messages: the non-JSON one and the type "3" one
        // posted none, and type "1" posted one.
        assertEquals(1, newOrders.size());
        // Android 8+ drops a notification without a channel unless the app targets below 26.
        assertTrue(notification.getChannelId() != null || app.getApplicationInfo().targetSdkVersion < Build.VERSION_CODES.O);
    }

    @Test
    public void receivedNotificationOfType2PlaysDingAndRefreshes() {
        Uri ding = Uri.parse("android.resource://" + app.getPackageName() + "/" + R.raw.ding);
        // The shadow player needs media info for a source before it can play it; here that is a
        // 1000 ms length and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, ding), new ShadowMediaPlayer.MediaInfo(1000, 0));
        final List<ShadowMediaPlayer> players = new ArrayList<>();
        // The listener records the shadow of every MediaPlayer created from now on, so the test
        // can see which sound the receiver chose and whether it started.
        ShadowMediaPlayer.setCreateListener(new ShadowMediaPlayer.CreateListener() {
            @Override
            public void onCreate(MediaPlayer player, ShadowMediaPlayer shadow) {
                players.add(shadow);
            }
        });

        receive(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "{\"type\":\"3\"}");
        // A zero sum proves two things at once: a type "3" notification created no player and
        // posted no event.
        assertEquals(0, players.size() + newOrders.size());

        receive(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "{\"type\":\"2\"}");
        assertEquals(DataSource.toDataSource(app, ding), players.get(0).getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
        assertEquals(1, newOrders.size());
    }

    @Test
    public void openedNotificationStartsDesktop() {
        // An empty JSON object, which has no type field, still opens DesktopActivity with "jump"
        // set to "0".
        receive(JPushInterface.ACTION_NOTIFICATION_OPENED, "{}");
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(DesktopActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("0", started.getStringExtra("jump"));

        receive(JPushInterface.ACTION_NOTIFICATION_OPENED, "{\"type\":\"6\"}");
        // Null here means type "6" started nothing, because the line-114 read already removed the
        // earlier start from the queue.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
