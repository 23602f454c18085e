/*
 * Builds NotificationService with Robolectric's service controller. It checks the pending-order
 * notification posted when the service is started, and the playSound rule that maps sound numbers
 * to the raw resources sound_type0 to sound_type2. A new sound releases the player before it, and
 * vibration follows the "open_vibrate" preference. Media lengths registered on ShadowMediaPlayer,
 * plus looper time, drive when the last player completes.
 */
package com.ixvinex.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.Vibrator;

import com.ixvinex.desktop.activity.DesktopActivity;
import com.ixvinex.utils.SharedPrefTool;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The pending-order notification and the alert sounds of NotificationService. */
@RunWith(RobolectricTestRunner.class)
public class NotificationServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void startPostsPendingOrderNotificationThatOpensDesktop() {
        // The service is created and then started with flags 0 and start id 1, the call that posts
        // the notification.
        Robolectric.buildService(NotificationService.class).create().startCommand(0, 1);

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is looked up under id 0 with no tag.
        Notification notification = shadowOf(manager).getNotification(0);
        assertEquals("有订单未处理亲!", shadowOf(notification).getContentTitle());
        // FLAG_AUTO_CANCEL makes a tap on the notification remove it as well as open the desktop.
        assertTrue((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0);
        Intent target = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(DesktopActivity.class.getName(), target.getComponent().getClassName());
        assertEquals("0", target.getStringExtra("jump"));
    }

    @Test
    public void soundTypesPlayTheirRawResourceOnePlayerAtATime() {
        DataSource[] sounds = new DataSource[3];
        for (int i = 0; i < 3; i++) {
            // Resource ids are looked up by name at run time, so sounds[i] is the source for
            // "sound_type" + i.
            int id = app.getResources().getIdentifier("sound_type" + i, "raw", app.getPackageName());
            sounds[i] = DataSource.toDataSource(app, Uri.parse("android.resource://" + app.getPackageName() + "/" + id));
            // Each source is registered as 1000 ms long, which is what later lets the last player
            // complete after 1100 ms of looper time.
            ShadowMediaPlayer.addMediaInfo(sounds[i], new ShadowMediaPlayer.MediaInfo(1000, 0));
        }
        List<ShadowMediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        NotificationService service = Robolectric.buildService(NotificationService.class).create().get();
        Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);

        service.playSound(0);
        service.playSound(1);
        // Without the "open_vibrate" preference, playing sounds does not vibrate.
        assertFalse(shadowOf(vibrator).isVibrating());
        SharedPrefTool.putBooleanValue("user", app, "open_vibrate", true);
        // Number 7 plays the third resource, sound_type2, as the assertions below show, and this
        // time it vibrates because the preference was just turned on.
        service.playSound(7);

        assertEquals(3, players.size());
        for (int i = 0; i < 3; i++) {
            assertEquals(sounds[i], players.get(i).getDataSource());
        }
        // A new sound releases the one before it; the last is released when it completes.
        assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
        assertEquals(ShadowMediaPlayer.State.END, players.get(1).getState());
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(2).getState());
        // With vibration on, the vibrator runs for 2000 ms.
        assertEquals(2000, shadowOf(vibrator).getMilliseconds());
        // 1100 ms passes the registered 1000 ms length, so the completion callback runs and
        // releases the last player.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertEquals(ShadowMediaPlayer.State.END, players.get(2).getState());
    }
}
