/*
 * Displays a two-line notice dialog with a single acknowledge button, centered and two thirds of
 * the cached screen width wide. The constructor stores the two texts, and the setters record the
 * button's title, visibility and listener. show() inflates a new layout, fills in the texts,
 * applies those settings and displays the dialog. Because the layout is rebuilt on each show(),
 * settings must be made before it, and the public view fields stay null until the first show().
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

public class OrderPromptRogerDialog extends android.app.Dialog implements View.OnClickListener {
    private Context mContext;
    private View view;
    private View.OnClickListener sureListener;
    public TextView sureBtn;
    public String sureTitle;
    private boolean sureVisible = true;
    private String content1;
    private String content2;
    public TextView contentTv1;
    public TextView contentTv2;

    public OrderPromptRogerDialog(Context mContext, String content1, String content2) {
        super(mContext, R.style.dialog_prompt);
        this.mContext = mContext;
        this.content1 = content1;
        this.content2 = content2;
    }

    public void setSureTitle(String sureTitle) {
        this.sureTitle = sureTitle;
    }


    public void setSureVisible(boolean sureVisible) {
        this.sureVisible = sureVisible;
    }


    /**
     * Null is ignored; without a listener, the button falls back to onClick, which cancels the
     * dialog.
     */
    public void setSureListener(View.OnClickListener sureListener) {
        if (sureListener != null) {
            this.sureListener = sureListener;
        }
    }


    /**
     * False makes the dialog consume the back key so it cannot be closed that way; true installs
     * nothing and leaves an earlier setting in place.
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
        view = LayoutInflater.from(mContext).inflate(R.layout.dialog_order_roger_layout, null);
        setContentView(view);
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);
        lp.width = (int) (DeviceInfoCache.SCREEN_WIDTH * 0.66);
        lp.height = ActionBar.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        contentTv1 = (TextView) view.findViewById(R.id.content_tv1);
        contentTv2 = (TextView) view.findViewById(R.id.content_tv2);
        contentTv1.setText(content1);
        contentTv2.setText(content2);
        sureBtn = (TextView) view.findViewById(R.id.tv_content_text_submit);
    }

    @Override
    public void show() {
        initView();
        // When hidden, the button gets neither listener nor title.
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
        super.show();

    }

    @Override
    public void onClick(View v) {
        // By default only the acknowledge button is routed here, and it cancels, which fires any
        // cancel listener before dismissing.
        if (v.getId() == sureBtn.getId()) {
            cancel();
        }
    }
}
