/*
 * Shows a centred dialog with a title, a message, a seek bar for the media (music) stream volume,
 * and up to two buttons. Callers set texts, listeners, visibility and back-key behaviour first,
 * then call show(). show() builds the layout through initView and initSound, then wires the
 * buttons. The seek bar, the volume keys caught in dispatchKeyEvent and the VolumeReceiver all act
 * on the same music stream through one AudioManager. The receiver is registered when the sound
 * controls are set up and unregistered in onStop.
 */
package com.ixvinex.dialog;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ixvinex.R;
import com.ixvinex.utils.DeviceInfoCache;

public class SoundSetDialog extends Dialog implements View.OnClickListener {
    private View view;
    private String title;
    private String content;
    private TextView titleTv;
    public TextView contentTv;
    public Button sureBtn;
    public Button cancelBtn;
    public ProgressBar progressPb;
    public TextView progressTv;
    public LinearLayout showDownloadView;

    public String sureTitle;
    private String cancelTitle;
    private View.OnClickListener sureListener;
    private View.OnClickListener cancelListener;
    private boolean sureVisible = true;
    private boolean cancelVisible = true;
    private Context mContext;
    public SeekBar seekBar;
    AudioManager am;
    int maxVolume;//最大音量
    /**
     * Null whenever no receiver is registered; initSound registers only when it is null and onStop
     * clears it, so each show registers a receiver again after the previous stop.
     */
    VolumeReceiver receiver;

    public SoundSetDialog(Context context, String title, String content) {
        super(context, R.style.dialog_prompt);
        this.mContext = context;
        this.title = title;
        this.content = content;
    }

    /**
     * These setters only store values. show() reads them when it builds the views, so they must be
     * called before show(); changes made afterwards appear only on the next show().
     */
    public void setUpdateProfile(String content) {
        this.content = content;
    }

    public void setSureTitle(String sureTitle) {
        this.sureTitle = sureTitle;
    }

    public void setCancelTitle(String cancelTitle) {
        this.cancelTitle = cancelTitle;
    }

    public void setSureVisible(boolean sureVisible) {
        this.sureVisible = sureVisible;
    }

    public void setCancelVisible(boolean cancelVisible) {
        this.cancelVisible = cancelVisible;
    }

    /**
     * A null listener is ignored, so once a listener is set it cannot be cleared back to the
     * default dismiss behaviour.
     */
    public void setSureListener(View.OnClickListener listener) {
        if (listener != null) {
            this.sureListener = listener;
        }
    }

    public void setCancelListener(View.OnClickListener listener) {
        if (listener != null) {
            this.cancelListener = listener;
        }
    }

    /**
     * Passing true does nothing and does not remove a listener installed by an earlier call with
     * false. The installed listener consumes back on both key-down and key-up, so the dialog
     * cannot be closed with back.
     */
    public void setCanBack(boolean flag) {
        if (!flag) {
            setOnKeyListener(new OnKeyListener() {

                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        return true;
                    }
                    return false;
                }
            });
        }
    }

    /**
     * Runs on every show(), so each show inflates a fresh layout and replaces all view fields.
     */
    private void initView() {
        view = LayoutInflater.from(mContext).inflate(R.layout.dialog_sound, null);
        setContentView(view);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();

        dialogWindow.setGravity(Gravity.CENTER);
        // The width is 66% of the cached screen width, truncated to an int; for example, 1080 ×
        // 0.66 = 712.8, which gives 712 px. The height follows the content.
        lp.width = (int) (DeviceInfoCache.SCREEN_WIDTH * 0.66);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        showDownloadView = (LinearLayout) view.findViewById(R.id.show_download_view);
        progressPb = (ProgressBar) view.findViewById(R.id.progress_pb);
        progressTv = (TextView) view.findViewById(R.id.progress_tv);
        titleTv = (TextView) view.findViewById(R.id.title_tv);
        contentTv = (TextView) view.findViewById(R.id.content_tv);
        titleTv.setText(title);
        contentTv.setText(content);

        sureBtn = (Button) view.findViewById(R.id.sure_btn);
        cancelBtn = (Button) view.findViewById(R.id.cancel_btn);
        seekBar = (SeekBar) view.findViewById(R.id.seekBar);
        // Must run after the seekBar lookup above, because initSound configures that view.
        initSound();
    }

    private void initSound() {
        am = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        maxVolume = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // The bar's range is 0..max stream volume, so each progress step is exactly one volume
        // index.
        seekBar.setMax(maxVolume);
        int currentVolume = am.getStreamVolume(AudioManager.STREAM_MUSIC);
        seekBar.setProgress(currentVolume);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar bar) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {

            }

            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                // Progress set from code (the read-back below or VolumeReceiver) calls this again
                // with fromUser false, so only real drags write the volume and no loop forms.
                if (fromUser) {
                    // Flags 0 change the volume without showing the system volume panel or playing
                    // a sound.
                    am.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
                    // Snaps the bar to the volume the AudioManager actually holds, in case it
                    // differs from the dragged position.
                    bar.setProgress(am.getStreamVolume(AudioManager.STREAM_MUSIC));
                }
            }
        });
        // The bar follows volume changes made outside the bar, such as the key handling in
        // dispatchKeyEvent. It is registered once while the dialog shows and unregistered in onStop.
        if (receiver == null) {
            receiver = new VolumeReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("android.media.VOLUME_CHANGED_ACTION");
            mContext.registerReceiver(receiver, filter);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pairs with the registration in initSound. Nulling the field lets the next show register
        // again.
        mContext.unregisterReceiver(receiver);
        receiver = null;
    }

    @Override
    public void show() {
        // initView must run first, because the buttons configured below come from the layout it
        // inflates.
        initView();
        if (sureVisible) {
            if (sureListener == null) {
                // With no custom listener, the button falls back to onClick, which cancels the
                // dialog.
                sureBtn.setOnClickListener(this);
            } else {
                sureBtn.setOnClickListener(sureListener);
            }
            if (sureTitle != null) {
                sureBtn.setText(sureTitle);
            }
        } else {
            sureBtn.setVisibility(View.GONE);
        }
        if (cancelVisible) {
            if (cancelListener == null) {
                cancelBtn.setOnClickListener(this);
            } else {
                cancelBtn.setOnClickListener(cancelListener);
            }
            if (cancelTitle != null) {
                cancelBtn.setText(cancelTitle);
            }
        } else {
            cancelBtn.setVisibility(View.GONE);
        }
        // The window is shown only after the content, sound controls and buttons are ready.
        super.show();
    }

    @Override
    public void onClick(View v) {
        // Both default branches call cancel(), so without custom listeners either button closes
        // the dialog the same way, firing any cancel listener.
        if (v.getId() == sureBtn.getId()) {
            cancel();
        } else if (v.getId() == cancelBtn.getId()) {
            cancel();
        }
    }


    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Volume keys step the volume on key-down only; other keys, such as back, go on as usual.
        boolean down = event.getAction() == KeyEvent.ACTION_DOWN;
        if (event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_DOWN) {
            if (down) {
                am.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, 0);
            }
        } else if (event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_UP) {
            if (down) {
                am.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, 0);
            }
        } else {
            return super.dispatchKeyEvent(event);
        }
        // Volume keys are consumed on both key-down and key-up and never reach
        // super.dispatchKeyEvent, so the OnKeyListener from setCanBack does not see them.
        return true;

    }


    /**
     * Reads the outer dialog's am and seekBar, so it works only after initSound has set them; that
     * method is also the one that registers it.
     */
    private class VolumeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(
                    "android.media.VOLUME_CHANGED_ACTION")) {
                //如果音量发生变化则更改seekbar的位置  
                int currentVolume = am.getStreamVolume(AudioManager.STREAM_MUSIC);// 当前的媒体音量  
                // This programmatic update reaches onProgressChanged with fromUser false, so it
                // moves the bar without writing the volume back.
                seekBar.setProgress(currentVolume);
            }
        }
    }


}
