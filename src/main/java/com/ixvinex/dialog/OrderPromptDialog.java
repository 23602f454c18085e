/*
 * Displays an order summary dialog with two titles, five content lines and optional confirm and
 * cancel buttons, sized to two thirds of the cached screen width. The constructor only stores the
 * texts, and the setters record button titles, visibility and listeners. show() inflates a fresh
 * layout, fills in the texts and applies those settings before displaying. Because the layout is
 * rebuilt each time, all configuration must happen before show(); the public TextView fields are
 * null until the first show() and refer to the newest views after each later one.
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
import android.widget.TextView;

import com.ixvinex.R;
import com.ixvinex.utils.DeviceInfoCache;

public class OrderPromptDialog extends android.app.Dialog implements View.OnClickListener {
    private Context mContext;
    private View view;
    private View.OnClickListener sureListener;
    private View.OnClickListener cancelListener;
    public TextView sureBtn, cancelBtn;
    public String sureTitle;
    private String cancelTitle;
    private boolean sureVisible = true;
    private boolean cancelVisible = true;
    private String title1, title2;
    private String content1,content2,content3,content4,content5;
    public TextView contentTv1,contentTv2,contentTv3,contentTv4,contentTv5;

    private TextView titleTv1,titleTv2;

    public OrderPromptDialog(Context mContext, String title1,String title2, String content1,String content2,String content3,String content4,String content5) {
        super(mContext, R.style.dialog_prompt);
        this.mContext = mContext;
        this.title1 = title1;
        this.title2 = title2;
        this.content1 = content1;
        this.content2 = content2;
        this.content3 = content3;
        this.content4 = content4;
        this.content5 = content5;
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
     * A null listener is ignored and keeps the previous one; if none was ever set, show() falls
     * back to this dialog's onClick, which just cancels.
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
     * Passing false installs a key listener that consumes the back key on both press and release,
     * so the back key cannot close the dialog; passing true changes nothing, so an earlier false
     * stays in effect.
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
        view = LayoutInflater.from(mContext).inflate(R.layout.dialog_order_layout, null);
        setContentView(view);
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);
        // For example, a cached screen width of 1080 gives a window 712 pixels wide, because the
        // cast truncates 712.8.
        lp.width = (int) (DeviceInfoCache.SCREEN_WIDTH * 0.66);
        lp.height = ActionBar.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        titleTv1 = (TextView) view.findViewById(R.id.title_tv1);
        titleTv2 = (TextView) view.findViewById(R.id.title_tv2);
        contentTv1 = (TextView) view.findViewById(R.id.tv_content_text_value1);
        contentTv2 = (TextView) view.findViewById(R.id.tv_content_text_value2);
        contentTv3 = (TextView) view.findViewById(R.id.tv_content_text_value3);
        contentTv4 = (TextView) view.findViewById(R.id.tv_content_text_value4);
        contentTv5 = (TextView) view.findViewById(R.id.tv_content_text_value5);
        contentTv1.setText(content1);
        contentTv2.setText(content2);
        contentTv3.setText(content3);
        contentTv4.setText(content4);
        contentTv5.setText(content5);
        sureBtn = (TextView) view.findViewById(R.id.tv_content_text_submit);
        cancelBtn = (TextView) view.findViewById(R.id.tv_content_text_calcle);
    }

    @Override
    public void show() {
        initView();
        titleTv1.setText(title1);
        titleTv2.setText(title2);
        // A hidden button gets no listener or title; since the view was just inflated, a later
        // show() with the flag set back to true shows the button again.
        if (sureVisible) {
            if (sureListener == null) {
                sureBtn.setOnClickListener(this);
            } else {
                sureBtn.setOnClickListener(sureListener);
            }
            // A null title keeps the text from the layout.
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
        // Both buttons cancel the dialog when no caller listener was given; any other view
        // reaching this handler is ignored.
        if (v.getId() == sureBtn.getId()) {
            cancel();
        } else if (v.getId() == cancelBtn.getId()) {
            cancel();
        }
    }
}
