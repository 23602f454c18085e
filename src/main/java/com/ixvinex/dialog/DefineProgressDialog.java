package com.ixvinex.dialog;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.ixvinex.R;
import com.ixvinex.utils.Utils;

public class DefineProgressDialog extends ProgressDialog {
    private String message;
    private Activity mActivity;
    private ImageView circle;
    private RotateAnimation animation;

    public DefineProgressDialog(Context context,
                                String message) {
        super(context);
        // Throws ClassCastException unless the context is an Activity. The Activity is kept so
        // show() can check whether it is finishing and dismiss() whether it is destroyed.
        this.mActivity = (Activity) context;
        this.message = message;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //创建Layout布局对象
        View v = LayoutInflater.from(getContext()).inflate(R.layout.dialog_progress, null);
        circle = (ImageView) v.findViewById(R.id.message_circle);
        // Pivots at half its own width and height, so the circle spins about its centre: one
        // linear turn every 1000 ms, repeated 1000 times.
        animation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
        animation.setInterpolator(new LinearInterpolator());
        animation.setRepeatCount(1000);
        animation.setFillAfter(true);
        animation.setDuration(1000);
        circle.startAnimation(animation);
        setContentView(v, Utils.getDialogLayoutParams(getContext()));
    }

    @Override
    public void show() {
        // Skipped when the Activity is gone or finishing. onCreate runs inside the first
        // super.show(), so circle is only set after that call and the animation must start after
        // it.
        if (!(mActivity == null || mActivity.isFinishing())) {
            super.show();
            circle.startAnimation(animation);
        }
    }

    @Override
    public void dismiss() {
        // Also closes while the Activity finishes, so its window does not leak; skipped once the
        // Activity is destroyed, which has already removed the window.
        if (!(mActivity == null || mActivity.isDestroyed())) {
            super.dismiss();
        }
    }

    public void setCanBack(boolean canBack) {
        // true does nothing and leaves any key listener already set in place.
        if (!canBack) {
            setOnKeyListener(new DialogInterface.OnKeyListener() {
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
}
