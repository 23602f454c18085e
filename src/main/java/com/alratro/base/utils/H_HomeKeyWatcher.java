/*
 * Turns system broadcasts into home-key callbacks. Setting an OnHomePressedListener creates the
 * inner receiver; startWatch then registers it with the stored Context for close-system-dialogs,
 * screen-off and screen-on actions, and stopWatch unregisters it. The isReceiverRegistered flag
 * keeps registration and unregistration paired, so a repeated start or stop call does nothing. On
 * a close-system-dialogs broadcast the receiver reads the reason extra and calls onHomePressed for
 * the home-key reason or onHomeLongPressed for the recent-apps reason; the screen actions are only
 * logged.
 */
package com.alratro.base.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.alratro.base.log.H_Log;

/**
 * Home键和recent_apps键监听的广播接收者
 * */
public class H_HomeKeyWatcher {
    static final String TAG = "HomeWatcher";

    private Context mContext;

    private IntentFilter mFilter;
    private OnHomePressedListener mListener;
    private InnerRecevier mReceiver;

    /**
     * Set before registerReceiver and cleared before unregisterReceiver, so unregisterReceiver is
     * never called for a receiver that was not registered, which would throw
     * IllegalArgumentException.
     */
    private boolean isReceiverRegistered = false;// 是否已经注册了广播

    // 回调接口
    public interface OnHomePressedListener {
        public void onHomePressed();

        public void onHomeLongPressed();
    }

    // 构造方法
    public H_HomeKeyWatcher(Context context) {
        mContext = context;
        mFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        // Screen on and off are only logged by onReceive; they trigger no callback.
        mFilter.addAction(Intent.ACTION_SCREEN_OFF);
        mFilter.addAction(Intent.ACTION_SCREEN_ON);
    }

    // 设置监听
    public void setOnHomePressedListener(OnHomePressedListener listener) {
        mListener = listener;
        // The receiver is created only here, once, so startWatch and stopWatch do nothing until a
        // listener has been set, and a registered receiver is never replaced.
        if (mReceiver == null) {
            mReceiver = new InnerRecevier();
        }
    }

    // 开始监听，注册广播
    public void startWatch() {
        if (mReceiver != null && !isReceiverRegistered) {
            isReceiverRegistered = true;
            mContext.registerReceiver(mReceiver, mFilter);
        }
    }

    // 停止监听，注销广播
    public void stopWatch() {
        if (mReceiver != null && isReceiverRegistered) {
            isReceiverRegistered = false;
            mContext.unregisterReceiver(mReceiver);
        }
    }

    // 广播接收者
    class InnerRecevier extends BroadcastReceiver {
        // 系统Home键广播
        final String SYSTEM_DIALOG_REASON_KEY = "reason";
        /**
         * Declared but not compared in onReceive, so a broadcast with this reason reaches no
         * callback.
         */
        final String SYSTEM_DIALOG_REASON_GLOBAL_ACTIONS = "globalactions";
        final String SYSTEM_DIALOG_REASON_RECENT_APPS = "recentapps";
        final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";

        @Override
        public void onReceive(Context context, Intent intent) {
            // 获取广播事件
            String action = intent.getAction();
            // Every received action is logged at error level, including the screen actions.
            H_Log.e(TAG, "收到广播:" + action);
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                // Home键
                String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);

                // A close-system-dialogs broadcast without a reason extra is ignored.
                if (reason != null) {
                    H_Log.e(TAG, "action:" + action + ",reason:" + reason);
                    // mListener is read on each broadcast, so a later setOnHomePressedListener
                    // call redirects callbacks without registering again.
                    if (mListener != null) {
                        if (reason.equals(SYSTEM_DIALOG_REASON_HOME_KEY)) {
                            // 短按Home键
                            mListener.onHomePressed();
                        } else if (reason.equals(SYSTEM_DIALOG_REASON_RECENT_APPS)) {
                            // 长按Home键 或者 activity切换键
                            mListener.onHomeLongPressed();
                        }
                    }
                }
            }
        }
    }
}
