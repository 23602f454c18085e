/*
 * A fragment base that implements CommonBehavior by passing resource lookups to MageResource and
 * showing toasts. Each call resolves against the host activity. getActivity() returns null before
 * the fragment is attached and after it is detached, so calls made outside that span hand null to
 * MageResource or Toast.
 */
package com.alratro.base.fragment;

import android.graphics.drawable.Drawable;
import android.support.annotation.AnimRes;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.view.animation.Animation;
import android.widget.Toast;

import com.alratro.base.activity.behavior.common.CommonBehavior;
import com.alratro.base.resource.MageResource;

public class MageBaseFragment extends Fragment implements CommonBehavior {

    @Override
    public String getStringRes(@StringRes int resId) {
        return MageResource.getString(getActivity(), resId);
    }

    @Override
    public int getColorRes(@ColorRes int resId) {
        return MageResource.getColor(getActivity(), resId);
    }

    @Override
    public Drawable getDrawableRes(@DrawableRes int resId) {
        return MageResource.getDrawable(getActivity(), resId);
    }

    @Override
    public Animation getAnimationRes(@AnimRes int resId) {
        return MageResource.getAnimation(getActivity(), resId);
    }

    /**
     * toastLength goes to Toast.makeText unchanged as its duration, so it must be one of the
     * values Toast itself accepts.
     */
    @Override
    public void showToast(String msg, @ToastType int toastLength) {
        Toast.makeText(getActivity(), msg, toastLength).show();
    }

    /**
     * Resolves the string first, then reuses the String overload so both paths show the toast the
     * same way.
     */
    @Override
    public void showToast(@StringRes int msgResId, @ToastType int toastLength) {
        showToast(MageResource.getString(getContext(), msgResId), toastLength);
    }
}
