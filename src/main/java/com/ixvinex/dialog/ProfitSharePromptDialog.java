/*
 * Shows a centred prompt with a title, a message and up to two buttons. The layout is built lazily
 * on each show(). Callers configure it through the setters first. show() then inflates the layout,
 * fills in the title and message, and wires each visible button either to the caller's listener or
 * to this dialog's own onClick, which only cancels. Button texts, listeners and visibility are
 * read from the fields at show time, so a setter called after show() takes effect only at the next
 * show(). The progress views are exposed as public fields for callers to drive.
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

public class ProfitSharePromptDialog extends Dialog implements View.OnClickListener {
    /**
     * These public view fields stay null until show() runs initView(). Each later show() replaces
     * them with fresh instances from a new inflation.
     */
    public LinearLayout showDownloadView;
    public ProgressBar progressPb;
    public TextView progressTv;

    private String title;
    private String content;
    public Button sureBtn;
    public String sureTitle;
    public Button cancelBtn;
    private View.OnClickListener sureListener;
    private View.OnClickListener cancelListener;
    private String cancelTitle;
    private boolean sureVisible = true;
    private boolean cancelVisible = true;
    private TextView titleTv;
    public TextView contentTv;

    private View view;

    private Context mContext;

    public ProfitSharePromptDialog(Context context, String title, String content) {
        super(context, R.style.dialog_prompt);
        this.mContext = context;
        this.title = title;
        this.content = content;
    }

    /**
     * Only stores the message. It reaches the screen when the next show() copies it into
     * contentTv.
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
     * A null argument is ignored. Once a listener is set, it cannot be cleared back to the default
     * cancel-only behaviour.
     */
    public void setSureListener(View.OnClickListener sureListener) {
        if (sureListener != null) {
            this.sureListener = sureListener;
        }
    }

    public void setCancelListener(View.OnClickListener cancelListener) {
        if (cancelListener != null) {
            this.cancelListener = cancelListener;
        }
    }

    /**
     * With false, a key listener consumes the back key, so back cannot dismiss the dialog. Passing
     * true installs nothing and leaves any earlier key listener in place.
     */
    public void setCanBack(boolean flag) {
        if (!flag) {
            this.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Returning true for both the down and up back events marks them handled.
                    // Other keys return false and fall through to the dialog's normal handling.
                    return keyCode == KeyEvent.KEYCODE_BACK;
                }
            });
        }
    }

    private void initView() {
        view = LayoutInflater.from(mContext).inflate(R.layout.dialog_profit_share_prompt, null);
        setContentView(view);

        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);
        // The width is two thirds of the cached screen width, truncated by the int cast: a 1080 px
        // screen gives 712 px. The height wraps the content.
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
        // The layout is rebuilt on every show(), so all button settings are reapplied below from
        // the stored fields.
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
            // GONE rather than INVISIBLE, so the hidden button takes no space in the layout.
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
        // Reached only for a button left without a caller listener. Both buttons just cancel(),
        // which runs any cancel listener set on the dialog and then dismisses it.
        if (v.getId() == sureBtn.getId()) {
            cancel();
        } else if (v.getId() == cancelBtn.getId()) {
            cancel();
        }
    }
}
