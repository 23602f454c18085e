/*
 * Asks for a reason to refuse an order, using a centred dialog with a title, a three-option radio
 * group and up to two buttons. Each change of the checked option rewrites refuse_type. On the
 * default confirm path, onClick cancels the dialog and packs order_id and the current refuse_type
 * into a RefuseOrderBean. Configuration setters must be called before show(). show() re-inflates
 * the layout each time and rebuilds the radio group along with it.
 */
package com.ixvinex.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ixvinex.R;
import com.ixvinex.utils.DeviceInfoCache;

public class RefuseDialog extends Dialog implements View.OnClickListener {
    public TextView progressTv;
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
    private String title;

    private View view;

    private Context mContext;
    /**
     * This field is reassigned on every show(), together with the listener attached to it.
     */
    RadioGroup radioGroup;
    /**
     * Starts at "1", so a confirm with no option changed reports the first reason. It is not reset
     * by a later show(), even though the rebuilt radio group starts from its layout state.
     */
    String refuse_type = "1";
    String order_id = "";

    Fragment fragment;


    /**
     * The constructor takes no message. The title goes straight into titleTv during initView().
     */
    public RefuseDialog(Context context, String title, String order_id, Fragment fragment) {
        super(context, R.style.dialog_prompt);
        this.mContext = context;
        this.fragment = fragment;
        this.title = title;
        this.order_id = order_id;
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
     * With false, back-key events are consumed and the dialog stays open. true changes nothing.
     */
    public void setCanBack(boolean flag) {
        if (!flag) {
            this.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    return keyCode == KeyEvent.KEYCODE_BACK;
                }
            });
        }
    }

    private void initView() {
        view = LayoutInflater.from(mContext).inflate(R.layout.dialog_refuse, null);
        setContentView(view);

        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);
        // Two thirds of the cached screen width, truncated: 1080 px gives 712 px.
        lp.width = (int) (DeviceInfoCache.SCREEN_WIDTH * 0.66);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);

        progressTv = (TextView) view.findViewById(R.id.progress_tv);
        titleTv = (TextView) view.findViewById(R.id.title_tv);
        titleTv.setText(title);

        sureBtn = (Button) view.findViewById(R.id.sure_btn);
        cancelBtn = (Button) view.findViewById(R.id.cancel_btn);
        radioGroup = (RadioGroup) view.findViewById(R.id.radiogroup);

        //为RadioGroup设置监听事件
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                int id = group.getCheckedRadioButtonId();
                switch (id){
                case R.id.radioButton1:
                    refuse_type = "1";
                    break;
                case R.id.radioButton2:
                    refuse_type = "2";
                    break;
                case R.id.radioButton3:
                    // The third option maps to "4", not "3". RufuseRefundDialog inflates the same
                    // layout and maps this button to "3".
                    refuse_type = "4";
                    break;
            }}});
    }

    @Override
    public void show() {
        initView();
        if (sureVisible) {
            // Without a caller listener, the sure button goes through onClick below, the only
            // place a RefuseOrderBean is built.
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
        // cancel() runs first, then the bean takes order_id and whichever refuse_type the radio
        // listener last set. A caller sure listener bypasses this path entirely.
        if (v.getId() == sureBtn.getId()) {
            cancel();
            RefuseOrderBean bean = new RefuseOrderBean();
            bean.order_id = order_id;
            bean.refuse_type = refuse_type;
        } else if (v.getId() == cancelBtn.getId()) {
            cancel();
        }
    }

    /**
     * This is a plain holder of two strings. RufuseRefundDialog also uses it as its event payload.
     */
    public static class RefuseOrderBean {
        public String order_id;
        public String refuse_type;
    }
}
