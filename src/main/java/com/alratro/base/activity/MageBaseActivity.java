/*
 * Base activity that implements CommonBehavior by passing each resource id, with this activity as
 * the context, to the matching MageResource lookup, and that shows toasts through Toast.makeText.
 */
package com.alratro.base.activity;

import android.graphics.drawable.Drawable;
import android.support.annotation.AnimRes;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.support.v7.app.AppCompatActivity;
import android.view.animation.Animation;
import android.widget.Toast;

import com.alratro.base.activity.behavior.common.CommonBehavior;
import com.alratro.base.resource.MageResource;

public class MageBaseActivity extends AppCompatActivity implements CommonBehavior {

    @Override
    public String getStringRes(@StringRes int resId) {
        return MageResource.getString(this, resId);
    }

    @Override
    public int getColorRes(@ColorRes int resId) {
        return MageResource.getColor(this, resId);
    }

    @Override
    public Drawable getDrawableRes(@DrawableRes int resId) {
        return MageResource.getDrawable(this, resId);
    }

    @Override
    public Animation getAnimationRes(@AnimRes int resId) {
        return MageResource.getAnimation(this, resId);
    }

    /**
     * The length goes straight to Toast.makeText, so it should be TOAST_SHORT or TOAST_LONG, which
     * are equal to Toast's own length constants.
     */
    @Override
    public void showToast(String text, @ToastType int length) {
        Toast.makeText(this, text, length).show();
    }

    @Override
    public void showToast(@StringRes int resId, @ToastType int length) {
        showToast(MageResource.getString(this, resId), length);
    }
}
