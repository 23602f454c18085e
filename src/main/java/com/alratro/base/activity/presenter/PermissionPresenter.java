package com.alratro.base.activity.presenter;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.alratro.base.activity.MagePermissionActivity;
import com.alratro.base.activity.beans.PermissionTask;
import com.alratro.base.activity.behavior.permission.MagePermissionBehavior;
import com.alratro.base.activity.behavior.permission.MagePermissionLogicBehavior;
import com.alratro.base.fragment.MagePermissionFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permission logic for a MagePermissionActivity or MagePermissionFragment. Permissions
 * already held go straight to allPermissionGranted; the others are asked of the platform, and the
 * result ends in allPermissionGranted, showWhyUsePermission (when the platform says a rationale
 * should be shown) or onPermissionDenied. A PermissionTask's own callbacks replace the host's
 * allPermissionGranted and onPermissionDenied.
 */
public class PermissionPresenter implements MagePermissionLogicBehavior {

    private static final int REQUEST_CODE_PERMISSION = 0x100;

    private MagePermissionActivity activity;
    private MagePermissionFragment fragment;
    /**
     * The task of the last check, or null when the last check was a plain array.
     */
    private PermissionTask task;
    /**
     * What the last request asked for; all of it counts as denied when the platform answers with
     * nothing (a cancelled request).
     */
    private String[] requested = new String[0];

    public PermissionPresenter(MagePermissionActivity activity) {
        this.activity = activity;
    }

    public PermissionPresenter(MagePermissionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void checkRuntimePermission(String[] permissions) {
        task = null;
        check(permissions);
    }

    public void checkRuntimePermission(@NonNull PermissionTask task) {
        this.task = task;
        check(task.getPermissions());
    }

    private void check(String[] permissions) {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(getActivity(), permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        if (denied.isEmpty()) {
            granted();
        } else {
            requestPermission(denied.toArray(new String[denied.size()]));
        }
    }

    @Override
    public void requestPermission(String[] deniedPermissions) {
        requested = deniedPermissions;
        if (fragment != null) {
            fragment.requestPermissions(deniedPermissions, REQUEST_CODE_PERMISSION);
        } else {
            ActivityCompat.requestPermissions(activity, deniedPermissions, REQUEST_CODE_PERMISSION);
        }
    }

    @Override
    public void onPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode != REQUEST_CODE_PERMISSION) {
            return;
        }
        if (permissions.length == 0) {
            permissions = requested;
            grantResults = new int[0];
        }
        List<String> denied = new ArrayList<>();
        boolean rationale = false;
        for (int i = 0; i < permissions.length; i++) {
            if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
                rationale |= shouldShowRationale(permissions[i]);
            }
        }
        if (denied.isEmpty()) {
            granted();
            return;
        }
        String[] deniedPermissions = denied.toArray(new String[denied.size()]);
        if (rationale) {
            host().showWhyUsePermission(deniedPermissions);
        } else if (task != null) {
            task.onPermissionDenied(deniedPermissions);
        } else {
            host().onPermissionDenied(deniedPermissions);
        }
    }

    private void granted() {
        if (task != null) {
            task.allPermissionGranted();
        } else {
            host().allPermissionGranted();
        }
    }

    private boolean shouldShowRationale(String permission) {
        return fragment != null ? fragment.shouldShowRequestPermissionRationale(permission)
                : activity.shouldShowRequestPermissionRationale(permission);
    }

    private MagePermissionBehavior host() {
        return fragment != null ? fragment : activity;
    }

    private Activity getActivity() {
        return fragment != null ? fragment.getActivity() : activity;
    }
}
