/*
 * Dialog that shows an image from a Uri, with a confirm button and a close icon. The layout is
 * inflated and added in the constructor, and widgets are looked up and wired in show. Setters
 * decide whether each control is shown and whether it uses a caller's listener or the default
 * onClick, which dismisses. Progress widgets are public fields assigned during show.
 */
package com.ixvinex.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixvinex.R;
import com.ixvinex.utils.Utils;

/**
 * @文件描述 自定义Dialog
 */
public class ConfirmDialog extends Dialog implements View.OnClickListener {
    /**
     * 取消按钮
     */
    public Button cancelBtn;
    /**
     * 确定按钮
     */
    public Button sureBtn;
    public String sureTitle;
    private View.OnClickListener cancelListener;
    private View.OnClickListener sureListener;
    private ImageView img;
    private ImageView dialogClose;
    private boolean sureVisible = true;
    private boolean cancelVisible = true;
    private View view;

    /**
     * Progress widgets, null until show runs initView.
     */
    public ProgressBar progressPb;

    public TextView progressTv;
    public LinearLayout showDownloadView;
    private Context mContext;
    private Uri uri;
    private String content;
    private String city_id, province_id, token, user_id;

    /**
     * Inflates the layout and adds it with the layout params from Utils, so the view exists before
     * show looks up its widgets.
     */
    public ConfirmDialog(Context context, Uri uri, String content, String city_id, String province_id, String token, String user_id) {
        super(context, R.style.dialog_prompt);
        mContext = context;
        this.uri = uri;
        this.content = content;
        this.city_id = city_id;
        this.province_id = province_id;
        this.token = token;
        this.user_id = user_id;
        view = LayoutInflater.from(mContext).inflate(R.layout.dialog_home_banner, null);
        addContentView(view, Utils.getDialogLayoutParams(mContext));
    }

    public void setSureTitle(String sureTitle) {
        this.sureTitle = sureTitle;
    }

    public void setSureVisible(boolean sureVisible) {
        this.sureVisible = sureVisible;
    }

    public void setCancelVisible(boolean cancelVisible) {
        this.cancelVisible = cancelVisible;
    }

    /**
     * A null listener is ignored, so the default dismiss handler is only replaced, never restored.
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
     * With false, the back key is consumed so it cannot close the dialog; true installs nothing.
     */
    public void setCanBack(boolean canBack) {
        if (!canBack) {
            setOnKeyListener(new OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    return keyCode == KeyEvent.KEYCODE_BACK;
                }
            });
        }
    }

    /**
     * Runs on every show; loads the image from the stored uri and makes tapping it dismiss the
     * dialog.
     */
    private void initView() {
        showDownloadView = (LinearLayout) view.findViewById(R.id.show_download_view);
        progressPb = (ProgressBar) view.findViewById(R.id.progress_pb);
        progressTv = (TextView) view.findViewById(R.id.progress_tv);
        dialogClose = (ImageView) view.findViewById(R.id.dialog_home_banner_close);
        img = (ImageView) view.findViewById(R.id.dialog_home_banner_img);
        img.setImageURI(uri);
        img.setOnClickListener(this);
        sureBtn = (Button) view.findViewById(R.id.sure_btn);
        cancelBtn = (Button) view.findViewById(R.id.cancel_btn);
    }

    /**
     * The confirm button is made visible explicitly before wiring. The close icon is the cancel
     * control, shown or hidden by cancelVisible.
     */
    @Override
    public void show() {
        initView();
        if (sureVisible) {
            sureBtn.setVisibility(View.VISIBLE);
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
            dialogClose.setVisibility(View.VISIBLE);
            if (cancelListener == null) {
                dialogClose.setOnClickListener(this);
            } else {
                dialogClose.setOnClickListener(cancelListener);
            }
        } else {
            dialogClose.setVisibility(View.GONE);
        }
        super.show();
    }

    /**
     * Default listener for the image, the sure button and the close icon: closes the dialog.
     */
    public void onClick(View v) {
        dismiss();
    }

}
