/*
 * Contract for the logic side of permission handling: checking, requesting denied permissions and
 * processing request results.
 */
package com.alratro.base.activity.behavior.permission;

import android.support.annotation.NonNull;

public interface MagePermissionLogicBehavior {

    void checkRuntimePermission(String[] permissions);

    void requestPermission(String[] deniedPermissions);

    void onPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults);

}
