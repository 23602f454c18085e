/*
 * Shows a centred dialog with a title, an editable text field prefilled with the given content,
 * and up to two buttons. Callers set texts, listeners, visibility and back-key behaviour, then
 * call show(), which inflates dialog_update_order, fills the views and displays the window. The
 * public contentTv field lets a custom sure listener read what the user typed.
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
import android.widget.EditText;
import android.widget.TextView;

import com.ixvinex.R;
import com.ixvinex.utils.DeviceInfoCache;

public class UpdateOrderDialog extends Dialog implements View.OnClickListener {
    private View view;
    private String title;
    private String content;
    private TextView titleTv;
    /**
     * An EditText despite its name; it is refilled with content on each show(), so edits from an
     * earlier showing are replaced.
     */
    public EditText contentTv;
    public Button sureBtn;
    public Button cancelBtn;

    public String sureTitle;
    private String cancelTitle;
    private View.OnClickListener sureListener;
    private View.OnClickListener cancelListener;
    private boolean sureVisible = true;
    private boolean cancelVisible = true;
    private Context mContext;

    public UpdateOrderDialog(Context context, String title, String content) {
        super(context, R.style.dialog_prompt);
        this.mContext = context;
        this.title = title;
        this.content = content;
    }

    /**
     * This sets the starting text of the editable field and must be called before show() to take
     * effect.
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
     * A null argument is ignored, so a listener that has been set stays set, and the default
     * cancel handler is no longer used for that button.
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
     * Only false has an effect: it consumes the back key on key-down and key-up, so the dialog
     * cannot be closed with back. It is never undone by a later call with true.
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
     * Runs on each show(). The window width is 66% of the cached screen width, truncated (for
     * example, 1080 gives 712 px), and the height wraps the content.
     */
    private void initView() {
        view = LayoutInflater.from(mContext).inflate(R.layout.dialog_update_order, null);
        setContentView(view);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();

        dialogWindow.setGravity(Gravity.CENTER);
        lp.width = (int) (DeviceInfoCache.SCREEN_WIDTH * 0.66);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        titleTv = (TextView) view.findViewById(R.id.title_tv);
        contentTv = (EditText) view.findViewById(R.id.et_content);
        contentTv.setText(content);
        sureBtn = (Button) view.findViewById(R.id.sure_btn);
        cancelBtn = (Button) view.findViewById(R.id.cancel_btn);


    }

    @Override
    public void show() {
        initView();
     // The title is set here rather than in initView, which only finds titleTv; it must follow
     // initView, or titleTv would still be null on the first show.
     titleTv.setText(title);
        if (sureVisible) {
            // Without a custom listener, the button uses onClick, which only cancels the dialog
            // and ignores the edited text.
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
        // Both default branches cancel the dialog, so reading the edited text requires a custom
        // sure listener.
        if (v.getId() == sureBtn.getId()) {
            cancel();
        } else if (v.getId() == cancelBtn.getId()) {
            cancel();
        }
    }
}
