/*
 * Asks why a refund is being refused. It reuses the order-refusal layout, overriding the three
 * option labels and the confirm text in code. The radio listener keeps refuse_type in step with
 * the checked option. On the default confirm path, onClick cancels the dialog and posts a
 * RefuseDialog.RefuseOrderBean carrying order_id and refuse_type on the default EventBus, tagged
 * by the from value. A receiver gets the result only if it subscribes to that tag. Setters must
 * run before show(), which rebuilds the views every time.
 */
package com.ixvinex.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.IdRes;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ixvinex.R;
import com.ixvinex.utils.DeviceInfoCache;

import org.simple.eventbus.EventBus;

public class RufuseRefundDialog extends Dialog implements View.OnClickListener {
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

    private View view;

    private String title;
    private String content;


    private Context mContext;
    RadioGroup radioGroup;
    String refuse_type = "1";
    String order_id = "";
    /**
     * The value "0" selects the refuse_refund tag and any other value selects refuse_refund_s. A
     * null value would throw in onClick at from.equals.
     */
    String from ="0";


    /**
     * No message is taken here. The title is applied in initView() and again in show().
     */
    public RufuseRefundDialog(Context context, String title,String order_id,String from) {
        super(context, R.style.dialog_prompt);
        this.mContext = context;
        this.title = title;
        this.order_id = order_id;
        this.from = from;
    }

    /**
     * Stores a message for this dialog. Neither initView() nor show() reads it.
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

    public void setSureListener(View.OnClickListener sureListener) {
        if (sureListener != null) {
            this.sureListener = sureListener;
        }
    }

    /**
     * Null is ignored. A cancel listener once set replaces the default cancel-only handling for
     * good.
     */
    public void setCancelListener(View.OnClickListener cancelListener) {
        if (cancelListener != null) {
            this.cancelListener = cancelListener;
        }
    }

    /**
     * false makes a key listener consume the back key. true leaves key handling as it was.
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
        // This is the same layout RefuseDialog inflates. The option texts and confirm label are
        // replaced just below.
        view = LayoutInflater.from(mContext).inflate(R.layout.dialog_refuse, null);
        setContentView(view);

        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);
        // Two thirds of the cached screen width, truncated, with the height wrapping the content.
        // A 1440 px screen gives 950 px.
        lp.width = (int) (DeviceInfoCache.SCREEN_WIDTH * 0.66);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);

        progressTv = (TextView) view.findViewById(R.id.progress_tv);

        titleTv = (TextView) view.findViewById(R.id.title_tv);
        titleTv.setText(title);
        sureBtn = (Button) view.findViewById(R.id.sure_btn);
        cancelBtn = (Button) view.findViewById(R.id.cancel_btn);
        radioGroup = (RadioGroup) view.findViewById(R.id.radiogroup);
        ((RadioButton)view.findViewById(R.id.radioButton1)).setText("与客户再协商");
        ((RadioButton)view.findViewById(R.id.radioButton2)).setText("已发货");
        ((RadioButton)view.findViewById(R.id.radioButton3)).setText("客户误操作");
        // This default confirm label stays unless setSureTitle supplied a non-null title, which
        // show() writes over it.
        sureBtn.setText("拒绝退款");
        //为RadioGroup设置监听事件
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // If no button is checked, the id is -1, no case matches, and refuse_type keeps
                // its last value, starting from "1".
                int id = group.getCheckedRadioButtonId();
                switch (id){
                    case R.id.radioButton1:
                        refuse_type = "1";
                        break;
                    case R.id.radioButton2:
                        refuse_type = "2";
                        break;
                    case R.id.radioButton3:
                        // Here the third option maps to "3", while RefuseDialog maps the same
                        // button to "4".
                        refuse_type = "3";
                        break;
                }}});
    }

    @Override
    public void show() {
        initView();
        titleTv.setText(title);
        if (sureVisible) {
            // Without a caller listener, the sure button goes through onClick, the only path that
            // posts the event.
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
        // The dialog is cancelled before the event is posted, so a subscriber runs after cancel()
        // has started dismissing the dialog.
        if (v.getId() == sureBtn.getId()) {
            cancel();
            cancel();
            RefuseDialog.RefuseOrderBean bean = new RefuseDialog.RefuseOrderBean();
            bean.order_id = order_id;
            bean.refuse_type = refuse_type;
            // For example, from "0" posts under refuse_refund, while from "1" or "2" posts under
            // refuse_refund_s.
            if (from.equals("0")) {
                EventBus.getDefault().post(bean, "refuse_refund");
            }else {
                EventBus.getDefault().post(bean, "refuse_refund_s");
            }
        } else if (v.getId() == cancelBtn.getId()) {
            // The cancel button only closes the dialog and posts nothing.
            cancel();
        }
    }
}
