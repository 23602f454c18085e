/*
 * Shows a printer prompt dialog with a title, a message, an image, a download progress area and
 * confirm and cancel buttons, two thirds of the cached screen width wide. Unlike the other prompt
 * dialogs, it inflates its layout once in the constructor. The public progress views and buttons
 * can therefore be used right after construction, for example to update a download percentage, and
 * every show() reuses the same views. Setters store button titles, visibility, listeners and the
 * message text, and show() applies them each time it is called.
 */
package com.ixvinex.dialog;

import android.app.ActionBar;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixvinex.R;
import com.ixvinex.utils.DeviceInfoCache;

public class PrinterDialog extends android.app.Dialog implements View.OnClickListener {
    private Context mContext;
    private View view;
    private View.OnClickListener sureListener;
    private View.OnClickListener cancelListener;
    public Button sureBtn, cancelBtn;
    public String sureTitle;
    private String cancelTitle;
    private boolean sureVisible = true;
    private boolean cancelVisible = true;
    private String title, content;
    public LinearLayout showDownloadView;
    public ProgressBar progressPb;//下载百分进度条
    public TextView progressTv;//下载百分比
    private TextView titleTv, contentTv;//标题，内容
    private ImageView iv_printer;


    public PrinterDialog(Context mContext, String title, String content) {
        super(mContext, R.style.dialog_prompt);
        this.mContext = mContext;
        this.title = title;
        this.content = content;
        // Inflating here makes iv_printer and the other views available to setImageRes and to
        // callers before show().
        initView();
    }

    /**
     * Glide loads the integer as a resource id into the printer image; this works before or after
     * show() because the view already exists.
     */
    public void setImageRes(Integer imageRes) {
        Glide.with(mContext).load(imageRes).into(iv_printer);
    }

    public void setUpdateProfile(String updateProfile) {
        // Only the field changes; show() copies it into contentTv.
        this.content = updateProfile;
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
     * A null listener is ignored; when none is set, show() routes the button to onClick, which
     * cancels.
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
     * With false, back presses and releases are consumed so the key cannot close the dialog; true
     * adds nothing and does not undo an earlier false.
     */
    public void setCanBack(boolean canBack) {
        if (!canBack) {
            setOnKeyListener(new OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {//表示按返回键 时的操作
                        return true;
                    }
                    return false;
                }
            });
        }
    }


    private void initView() {
        view = LayoutInflater.from(mContext).inflate(R.layout.dialog_printer, null);
        setContentView(view);
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);
        lp.width = (int) (DeviceInfoCache.SCREEN_WIDTH * 0.66);
        lp.height = ActionBar.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        showDownloadView = (LinearLayout) view.findViewById(R.id.show_download_view);
        progressPb = (ProgressBar) view.findViewById(R.id.progress_pb);
        progressTv = (TextView) view.findViewById(R.id.progress_tv);
        titleTv = (TextView) view.findViewById(R.id.title_tv);
        contentTv = (TextView) view.findViewById(R.id.content_tv);
        iv_printer = (ImageView) view.findViewById(R.id.iv_printer);
        // The content is set again in show(), which picks up any later setUpdateProfile call.
        contentTv.setText(content);
        sureBtn = (Button) view.findViewById(R.id.sure_btn);
        cancelBtn = (Button) view.findViewById(R.id.cancel_btn);
    }

    @Override
    public void show() {
        // The title and the content are applied on every show.
        titleTv.setText(title);
        contentTv.setText(content);
        if (sureVisible) {
            // Visibility is restored explicitly because the views persist across shows and an
            // earlier call may have hidden the button.
            sureBtn.setVisibility(View.VISIBLE);
            if (sureListener == null) {
                sureBtn.setOnClickListener(this);
            } else {
                sureBtn.setOnClickListener(sureListener);
            }
            // A null title keeps the button's current text, which is the last title applied or the
            // one from the layout.
            if (sureTitle != null) {
                sureBtn.setText(sureTitle);
            }
        } else {
            // Views are not rebuilt, so a later show() with sureVisible true makes it visible again.
            sureBtn.setVisibility(View.GONE);
        }

        if (cancelVisible) {
            cancelBtn.setVisibility(View.VISIBLE);
            if (cancelListener == null) {
                cancelBtn.setOnClickListener(this);
            } else {
                cancelBtn.setOnClickListener(cancelListener);
            }
            // As with the confirm button, a null title leaves the existing text.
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
        // Both default handlers simply cancel; clicks from other views are ignored.
        if (v.getId() == sureBtn.getId()) {
            cancel();
        } else if (v.getId() == cancelBtn.getId()) {
            cancel();
        }
    }
}
