/*
 * Receives JPush broadcasts and turns them into sounds, notifications, Activity launches and
 * EventBus events. onReceive saves the extras Bundle in a field, logs the title, alert and extra,
 * then branches on the intent action. A custom message goes to jpush, which builds its own
 * notification. A received notification whose extra has type "2" plays a sound and posts a refresh
 * event. An opened notification goes to page, which may open DesktopActivity. page and jpush read
 * the saved Bundle, so each must run only after onReceive has stored it.
 */
package com.ixvinex.jpush;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import cn.jpush.android.api.JPushInterface;

import com.ixvinex.R;
import com.ixvinex.desktop.activity.DesktopActivity;
import com.ixvinex.utils.SharedPrefTool;
import com.ixvinex.utils.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

/**
 *  JPush 广播接受者
 */

public class JPushReceiver extends BroadcastReceiver {
    private static final String TAG = "JPush";
    /**
     * Set at the start of every onReceive and read by page and jpush in the same call.
     */
    private Bundle bundle;

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        this.bundle = bundle;
        String mTitle = bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE);
        String mContent = bundle.getString(JPushInterface.EXTRA_ALERT);
        String mExtra = bundle .getString(JPushInterface.EXTRA_EXTRA);
        System.out.println("极光  1  Title : " + mTitle + "  Content : " + mContent+ "---extra:" + mExtra);

        // A registration ID broadcast is only logged here. Nothing is stored or sent.
        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
            String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
            System.out.println("极光    ： 接收Registration Id : " + regId);

        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            System.out.println("极光  接收到推送下来的自定义消息 EXTRA_EXTRA: " + bundle.getString(JPushInterface.EXTRA_EXTRA));
            System.out.println("极光  ：接收到推送下来的自定义消息: " + bundle.getString(JPushInterface.EXTRA_MESSAGE));
            System.out.println("极光  ：接收到推送下来的自定义消息id: " + bundle.getString(JPushInterface.EXTRA_MSG_ID));
            jpush(context);
        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            JSONObject obj = null;
            try {
                // Extra that is not JSON leaves obj null, so the type check below fails and no
                // sound or event follows.
                obj = new JSONObject(mExtra);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // For example, an extra of {"type":"2"} plays the sound and posts the event, while
            // {"type":"1"} or {} does nothing in this branch.
            if (obj != null && "2".equals(obj.optString("type"))) {
                //播放新订单提示音
                playSound(context,1);
                //刷新
                EventBus.getDefault().post("","notification_new_order");


            }

        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            //通知栏按钮
            page(context);

        } else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {


        } else if(JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
        } else {
        }
    }


    /**
     * 播放新订单提示音，开启震动时同时震动
     */
    public void playSound(Context context,int itype) {
        String uripath = "android.resource://" + context.getPackageName() + "/"+R.raw.ding;	//自定义
        if(itype == 2){	//此处  判断播放哪个铃声
            uripath = "android.resource://" + context.getPackageName() + "/"+R.raw.ding;	//自定义铃声位置
        }
        Uri myUri = Uri.parse(uripath);
        MediaPlayer mp = MediaPlayer.create(context, myUri);
        // Frees each player when playback ends, since every call creates a new MediaPlayer.
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.release();
            }
        });
        mp.start();
        // Vibration is opt-in: it runs for 2000 ms only when "open_vibrate" is true in the "user"
        // preferences, and false is the default.
        boolean isvibrate = SharedPrefTool.getBooleanValue("user", context, "open_vibrate", false);
        if(isvibrate){
            vibrate(context,2000);
        }
    }


    /**
     * 获取震动系统服务
     *
     * @param context
     * @param duration 震动时长（毫秒）
     */
    public void vibrate(Context context, long duration) {
        Vibrator localVibrator = (Vibrator) context
                .getSystemService(Context.VIBRATOR_SERVICE);
        localVibrator.vibrate(duration);
    }

    //JPush跳转
    private void page(Context context){
        try {
            Intent i = new Intent();
            // A BroadcastReceiver context has no task of its own, so FLAG_ACTIVITY_NEW_TASK is
            // needed to start an Activity from here. CLEAR_TOP reuses an existing DesktopActivity.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            //获取extra的信息
            String title = bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE);
            String alert = bundle.getString(JPushInterface.EXTRA_ALERT);
            String extra = bundle.getString(JPushInterface.EXTRA_EXTRA);
            JSONObject obj = new JSONObject(extra);
            System.out.println("极光  普通通知  Title : " + title + "  Content : " + alert+ "---extra:" + extra);
            // "{}" short-circuits before getString. Otherwise a missing type field throws
            // JSONException, which the catch below swallows, so no Activity opens. For example,
            // {"type":"3"} opens nothing, and {"a":1} throws and also opens nothing.
            if("{}".equals(extra) || "2".equals(obj.getString("type"))){ //新订单
                i.setClass(context, DesktopActivity.class);
                i.putExtra("jump", "0");
                context.startActivity(i);
            }

        } catch (Exception e) {

            e.printStackTrace();
        }

    }

    /**
     * 自定义消息通知栏
     */
    public void jpush(Context context) {
        try {
            String extra = bundle.getString(JPushInterface.EXTRA_EXTRA);
            String message = bundle.getString(JPushInterface.EXTRA_MESSAGE);
            String msgId = bundle.getString(JPushInterface.EXTRA_MSG_ID);
            System.out.println("极光 自定义通知    内容：" + message + "    extra:" + extra+"  msgId:"+msgId);
            NotificationManager mNotificationManager = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            // A notification is built only when StringUtil.isGoodJson accepts extra. Otherwise the
            // method ends without showing anything.
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
            mBuilder.setTicker("鲜达来订单啦");
            mBuilder.setAutoCancel(true);
            mBuilder.setSmallIcon(R.drawable.app_icon);
            if (StringUtil.isGoodJson(extra)) {
                JSONObject obj = new JSONObject(extra);
                mBuilder.setSound(Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.ding));

                //自定义通知栏
                RemoteViews mRemoteViews = new RemoteViews(context.getPackageName(),R.layout.notification);

                // Prefixing with "" shows the text "null" if the message is missing.
                mRemoteViews.setTextViewText(R.id.content, "" + message);
                mBuilder.setContent(mRemoteViews);


                // Only type "1" targets DesktopActivity. Type "6" and other types get an Intent
                // without a target.
                Intent intent = new Intent();	//点击通知启动的程序
                if("6".equals(obj.optString("type"))){ //通知配送订单状态变化
                    intent = new Intent();
                    // Type "6" swaps the bundled ding sound set above for the device's default
                    // notification sound.
                    Uri ringUri = RingtoneManager.getActualDefaultRingtoneUri(
                            context, RingtoneManager.TYPE_NOTIFICATION);//系统默认铃声  通知铃声
                    Ringtone notificationRingtone = RingtoneManager.getRingtone(
                            context, ringUri);
                    notificationRingtone.getTitle(context);

                    mBuilder.setSound(ringUri);

                    //刷新
                    EventBus.getDefault().post("","notification_delivery_status_change");
                }

                // Type "1" is the only case that targets DesktopActivity, passing jump "0" in the
                // same way page does.
                if("1".equals(obj.optString("type"))){ //新订单
                    intent = new Intent(context, DesktopActivity.class);
                    intent.putExtra("jump", "0");
                    //刷新
                    EventBus.getDefault().post("","notification_new_order");
                }else {
                    if("2".equals(obj.optString("type"))){
                    }
                }

                // Request code 2 is fixed, and FLAG_ONE_SHOT lets the PendingIntent fire only
                // once.
                PendingIntent pendingIntent = PendingIntent.getActivity(context, 2, intent,
                        PendingIntent.FLAG_ONE_SHOT);
                mBuilder.setContentIntent(pendingIntent);

                // The fixed ID 0 makes each new custom-message notification replace the previous
                // one.
                mNotificationManager.notify(0, mBuilder.build());

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    // 打印所有的 intent extra 数据
    private static String printBundle(Bundle bundle) {
        StringBuilder sb = new StringBuilder();
        // JPush stores the notification ID as an int and the connection flag as a boolean, so
        // these two are read with the matching getter. Every other key is read as a String.
        for (String key : bundle.keySet()) {
            if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            }else if(key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)){
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        return sb.toString();
    }
}
