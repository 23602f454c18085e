/*
 * Adds runtime-permission handling to the base fragment. A PermissionPresenter is built on the
 * first check and then kept. Both check overloads pass work to it, and the fragment passes the
 * system's permission result back to that same presenter. The three callbacks are empty hooks for
 * subclasses to override.
 */
package com.alratro.base.fragment;

import android.support.annotation.NonNull;

import com.alratro.base.activity.beans.PermissionTask;
import com.alratro.base.activity.behavior.permission.MagePermissionBehavior;
import com.alratro.base.activity.presenter.PermissionPresenter;

public class MagePermissionFragment extends MageBaseFragment implements MagePermissionBehavior {

    private PermissionPresenter permissionPresenter;

    /**
     * The presenter is created lazily and reused, so results for any earlier request still reach
     * the instance that sent it.
     */
    @Override
    public void checkRuntimePermission(String[] permissions) {
        if (permissionPresenter == null) {
            permissionPresenter = new PermissionPresenter(this);
        }
        permissionPresenter.checkRuntimePermission(permissions);
    }

    @Override
    public void checkRuntimePermission(@NonNull PermissionTask permissionTask) {
        // An invalid task returns before any presenter exists, so a fragment that has only made
        // invalid calls has nothing to forward results to.
        if (!permissionTask.isValid()) {
            return;
        }
        if (permissionPresenter == null) {
            permissionPresenter = new PermissionPresenter(this);
        }
        permissionPresenter.checkRuntimePermission(permissionTask);
    }

    /**
     * Empty default; a subclass overrides it to act once everything is granted.
     */
    @Override
    public void allPermissionGranted() {

    }

    /**
     * Empty default; receives the permissions that were refused.
     */
    @Override
    public void onPermissionDenied(String[] permissions) {

    }

    /**
     * Empty default; a subclass can show a rationale for the listed permissions here.
     */
    @Override
    public void showWhyUsePermission(String[] permissions) {

    }


    /**
     * Passes the system result to the presenter that checkRuntimePermission created; a fragment
     * made anew while the request was open has none and drops the result.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (permissionPresenter != null) {
            permissionPresenter.onPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
