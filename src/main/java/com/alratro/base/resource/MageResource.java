/*
 * Static helpers that resolve a string, color or drawable through the given Context's Resources,
 * or load an Animation through AnimationUtils, by resource id; the class keeps no state.
 */
package com.alratro.base.resource;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.AnimRes;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

public class MageResource {
    public static String getString(@NonNull Context context, @StringRes int id) {
        return context.getResources().getString(id);
    }

    public static int getColor(@NonNull Context context, @ColorRes int id) {
        return context.getResources().getColor(id);
    }

    public static Drawable getDrawable(@NonNull Context context, @DrawableRes int id) {
        return context.getResources().getDrawable(id);
    }

    public static Animation getAnimation(@NonNull Context context, @AnimRes int resId) {
        // Each call inflates a new Animation from the resource, so callers can configure and start
        // it on their own.
        return AnimationUtils.loadAnimation(context, resId);
    }
}
