/*
 * Sends runtime permission checks to a PermissionPresenter and routes the system's request results
 * back to that presenter. The presenter is created on the first check and kept for later ones.
 * allPermissionGranted, onPermissionDenied and showWhyUsePermission are empty here, so subclasses
 * can override them.
 */
package com.alratro.base.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.alratro.base.activity.beans.PermissionTask;
import com.alratro.base.activity.behavior.permission.MagePermissionBehavior;
import com.alratro.base.activity.presenter.PermissionPresenter;
import com.alratro.base.log.H_Log;

public class MagePermissionActivity extends MageBaseActivity implements MagePermissionBehavior {

    private PermissionPresenter permissionPresenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void checkRuntimePermission(String[] permissions) {
        // Both overloads build the presenter lazily and share it, so a result that arrives later
        // reaches the same object that made the request.
        if (permissionPresenter == null) {
            permissionPresenter = new PermissionPresenter(this);
        }
        permissionPresenter.checkRuntimePermission(permissions);
    }

    @Override
    public void checkRuntimePermission(@NonNull PermissionTask task) {
        // A task with a null or empty permission array is dropped before any presenter is created
        // or anything is logged.
        if (!task.isValid())
            return;
        if (permissionPresenter == null) {
            permissionPresenter = new PermissionPresenter(this);
        }
        H_Log.i("检查权限");
        permissionPresenter.checkRuntimePermission(task);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        H_Log.i("已有检查结果");
        // Forwards the result to the presenter that an earlier checkRuntimePermission call
        // created. There is none for a hosted fragment's request or after the screen was made
        // anew; the fragment gets its result through super.
        if (permissionPresenter != null) {
            permissionPresenter.onPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Defers to the framework, which reports whether the user denied this permission before
     * without asking not to be asked again.
     */
    @Override
    public boolean shouldShowRequestPermissionRationale(String permission) {
        return super.shouldShowRequestPermissionRationale(permission);
    }

    @Override
    public void allPermissionGranted() {

    }

    @Override
    public void onPermissionDenied(String[] permissions) {

    }

    @Override
    public void showWhyUsePermission(String[] permissions) {

    }
}
