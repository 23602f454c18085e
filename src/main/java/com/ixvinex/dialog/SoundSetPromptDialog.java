/*
 * Shows a centred prompt dialog with a title, a message and up to two buttons, using the
 * dialog_sound_prompt layout. Callers set texts, listeners, visibility and back-key behaviour,
 * then call show(), which inflates the layout, applies those settings and displays the window. The
 * progress and download views are only looked up here and left for callers to drive through the
 * public fields.
 */
package com.ixvinex.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixvinex.R;
import com.ixvinex.utils.DeviceInfoCache;

public class SoundSetPromptDialog extends Dialog implements View.OnClickListener {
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


    /**
     * The title and content are stored here and applied only when show() inflates the layout.
     */
    public SoundSetPromptDialog(Context context, String title, String content) {
        super(context, R.style.dialog_prompt);
        this.mContext = context;
        this.title = title;
        this.content = content;
    }

    /**
     * Like the other setters, this takes effect only if called before show(), because show() reads
     * the fields when it builds the views.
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
     * A null argument is ignored, so a listener that has been set cannot be cleared back to the
     * default cancel behaviour.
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
     * Only false has an effect: it installs a key listener that consumes back on key-down and
     * key-up. A later call with true leaves that listener in place.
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
     * Called from every show(), so each show inflates a new layout and replaces all view fields.
     */
    private void initView() {
        view = LayoutInflater.from(mContext).inflate(R.layout.dialog_sound_prompt, null);
        setContentView(view);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();

        dialogWindow.setGravity(Gravity.CENTER);
        // The width is 66% of the cached screen width, truncated; for example, 720 × 0.66 = 475.2,
        // which gives 475 px.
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

    }



    @Override
    public void show() {
        // initView must come first, because the buttons configured below exist only after
        // inflation.
        initView();
        if (sureVisible) {
            if (sureListener == null) {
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
        super.show();
    }

    @Override
    public void onClick(View v) {
        // This is the default handler for either button when no custom listener was given, and
        // both branches simply cancel the dialog.
        if (v.getId() == sureBtn.getId()) {
            cancel();
        } else if (v.getId() == cancelBtn.getId()) {
            cancel();
        }
    }

}
