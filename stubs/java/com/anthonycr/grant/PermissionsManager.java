package com.anthonycr.grant;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for the grant library's PermissionsManager, written from this project's callers.
 * Permissions already held give onGranted at once; the others are asked of the platform, and the
 * activity hands the answer to notifyPermissionsChange, which settles every waiting action.
 */
public class PermissionsManager {

    private static final int REQUEST_CODE = 1;
    private static final PermissionsManager INSTANCE = new PermissionsManager();

    private final List<Pending> pending = new ArrayList<>();

    public static PermissionsManager getInstance() {
        return INSTANCE;
    }

    public synchronized void requestPermissionsIfNecessaryForResult(Activity activity, String[] permissions,
                                                                    PermissionsResultAction action) {
        Set<String> missing = new LinkedHashSet<>();
        for (String permission : permissions) {
            // The grant library also checks that each permission is declared in the manifest and
            // reports undeclared ones as not found. This stub only asks whether each permission is
            // held.
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            action.onGranted();
            return;
        }
        pending.add(new Pending(missing, action));
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), REQUEST_CODE);
    }

    public synchronized void notifyPermissionsChange(String[] permissions, int[] results) {
        List<Runnable> callbacks = new ArrayList<>();
        for (Iterator<Pending> it = pending.iterator(); it.hasNext(); ) {
            final Pending p = it.next();
            for (int i = 0; i < permissions.length && i < results.length; i++) {
                if (!p.waiting.contains(permissions[i])) {
                    continue;
                }
                if (results[i] != PackageManager.PERMISSION_GRANTED) {
                    final String denied = permissions[i];
                    callbacks.add(new Runnable() {
                        @Override
                        public void run() {
                            p.action.onDenied(denied);
                        }
                    });
                    it.remove();
                    break;
                }
                p.waiting.remove(permissions[i]);
                if (p.waiting.isEmpty()) {
                    callbacks.add(new Runnable() {
                        @Override
                        public void run() {
                            p.action.onGranted();
                        }
                    });
                    it.remove();
                    break;
                }
            }
        }
        // Run after the bookkeeping so an action may ask again from its own callback.
        for (Runnable r : callbacks) {
            r.run();
        }
    }

    private static final class Pending {
        final Set<String> waiting;
        final PermissionsResultAction action;

        Pending(Set<String> waiting, PermissionsResultAction action) {
            this.waiting = waiting;
            this.action = action;
        }
    }
}
