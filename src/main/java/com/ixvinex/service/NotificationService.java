/*
 * Raises an order reminder in the status bar and plays alert sounds. The service registers with
 * EventBus in onCreate and unregisters in onDestroy, and each onStart builds the reminder again.
 * playSound picks a raw sound and hands its URI to play. play keeps at most one MediaPlayer in mp
 * and releases it through stop when playback ends or the service is destroyed. The two inner
 * threads delay a sound by five and ten seconds.
 */
package com.ixvinex.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.Ringtone;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.os.Vibrator;

import com.alratro.base.log.H_Log;
import com.ixvinex.R;
import com.ixvinex.desktop.activity.DesktopActivity;
import com.ixvinex.utils.SharedPrefTool;

import org.simple.eventbus.EventBus;

import java.lang.reflect.Method;

public class NotificationService extends Service {
    private NotificationManager mManager;
    /**
     * Holds the single active player and is null when nothing plays; play and stop keep it to one
     * instance at a time.
     */
    private MediaPlayer mp;
    Ringtone r;

    @Override
    public void onCreate() {
        super.onCreate();
        H_Log.d( "--------------------NotificationService onCreate");
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        H_Log.d( "--------------------NotificationService onStart");

        mManager = (NotificationManager) getApplicationContext()
                .getSystemService(getApplicationContext().NOTIFICATION_SERVICE);
        Intent notificationIntent = new Intent(getApplicationContext(), DesktopActivity.class);
        notificationIntent.putExtra("jump", "0");
        // CLEAR_TOP with SINGLE_TOP brings an existing DesktopActivity forward instead of stacking
        // a new one, and the jump extra is set to "0".
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent across starts and
        // replaces its extras.
        PendingIntent contentIntent = PendingIntent.getActivity(
                getApplicationContext(), 0, notificationIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            Notification.Builder builder = new Notification.Builder(this);
            builder.setSmallIcon(R.drawable.app_icon)
                    .setTicker("有订单未处理亲!")
                    .setWhen(System.currentTimeMillis())
                    .setContentTitle("有订单未处理亲!")
                    .setContentText("有订单未处理亲!")
                    .setContentIntent(contentIntent)
                    .setAutoCancel(true);
            Notification notification = builder.build();
            // Fixed id 0, so each start replaces the previous reminder rather than adding another.
            mManager.notify(0, notification);
        } else {
            Notification notification = new Notification(
                    R.drawable.app_icon, "有订单未处理亲!", System.currentTimeMillis());
            notification.flags = Notification.FLAG_AUTO_CANCEL;
            // Older platforms build the notification with the legacy constructor, and its text is
            // set through reflection; a failure there is only printed.
            Class notificationClz = notification.getClass();
            try {
                // setLatestEventInfo is looked up reflectively for older platforms
                Method setLatestEventInfo = notificationClz.getDeclaredMethod(
                        "setLatestEventInfo", Context.class, CharSequence.class,
                        CharSequence.class, PendingIntent.class);
                setLatestEventInfo.invoke(notification, NotificationService.this, "有订单未处理亲!", "有订单未处理亲!",
                        contentIntent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void playSound(int type) {
        String url;
        // Types 0 and 1 pick their own sound, and any other value, negative included, falls back
        // to sound_type2.
        if (type == 0) {
            url = "android.resource://" + getPackageName() + "/" + R.raw.sound_type0;
        } else if (type == 1) {
            url = "android.resource://" + getPackageName() + "/" + R.raw.sound_type1;
        } else {
            url = "android.resource://" + getPackageName() + "/" + R.raw.sound_type2;
        }
        Uri uri = Uri.parse(url);
        play(getApplicationContext(), uri);

        // Vibration is opt-in: the open_vibrate flag in the user preferences defaults to false.
        if (SharedPrefTool.getBooleanValue("user", NotificationService.this, "open_vibrate", false)) {
            vibrate(2000);
        }
    }

    public void vibrate(long time) {

        Vibrator vib = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
        vib.vibrate(time);
    }

    public void stop() {
        if (mp != null) {
            mp.release();
            mp = null;
        }
    }


    public void play(Context context, Uri uri) {
        // Releasing any current player first means a new sound cuts off the previous one.
        stop();
        mp = MediaPlayer.create(context, uri);
        // Completion releases the player and clears mp, so a finished sound holds no media
        // resources.
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mp) {
                stop();
            }
        });
        mp.start();

    }

    /**
     * Waits five seconds, then plays sound type 1; an interruption is printed and the sound still
     * plays.
     */
    class MyThread extends Thread {
        @Override
        public void run() {
            super.run();
            try {
                sleep(5000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            playSound(1);
        }
    }

    /**
     * Same as MyThread, but waits ten seconds and plays type 2.
     */
    class MyThread2 extends Thread {
        @Override
        public void run() {
            super.run();
            try {
                sleep(10000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            playSound(2);
        }
    }


    /**
     * Returning null makes this a started-only service that clients cannot bind to.
     */
    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        H_Log.d( "--------------------NotificationService onDestroy");
        stop();
        EventBus.getDefault().unregister(this);
    }

}
