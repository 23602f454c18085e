/*
 * Contract for permission checks made on the screen side, by raw array or by PermissionTask, with
 * callbacks for all granted, for denied permissions and for showing a rationale.
 */
package com.alratro.base.activity.behavior.permission;

import android.support.annotation.NonNull;

import com.alratro.base.activity.beans.PermissionTask;

public interface MagePermissionBehavior {

    void checkRuntimePermission(String[] permissions);

    void checkRuntimePermission(@NonNull PermissionTask task);

    void allPermissionGranted();

    void onPermissionDenied(String[] deniedPermissions);

    void showWhyUsePermission(String[] deniedPermissions);

}
