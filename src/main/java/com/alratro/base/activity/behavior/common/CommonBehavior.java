/*
 * Contract for resource lookup by id and for showing toasts, which MageBaseActivity implements.
 */
package com.alratro.base.activity.behavior.common;

import android.graphics.drawable.Drawable;
import android.support.annotation.AnimRes;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.IntDef;
import android.support.annotation.StringRes;
import android.view.animation.Animation;
import android.widget.Toast;

public interface CommonBehavior {

    String getStringRes(@StringRes int id);

    int getColorRes(@ColorRes int id);

    Drawable getDrawableRes(@DrawableRes int id);

    Animation getAnimationRes(@AnimRes int id);

    /**
     * ToastType limits length arguments to the two constants below. These are equal to Toast's
     * LENGTH_SHORT and LENGTH_LONG, so the value can be passed to Toast unchanged.
     */
    @IntDef({TOAST_SHORT, TOAST_LONG})
    @interface ToastType {
    }

    int TOAST_SHORT = Toast.LENGTH_SHORT;
    int TOAST_LONG = Toast.LENGTH_LONG;

    void showToast(String string, @ToastType int length);

    void showToast(@StringRes int id, @ToastType int length);

}
