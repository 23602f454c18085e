/*
 * Drives the permission flow of the activity and fragment base classes under Robolectric,
 * recording every host and task callback in one shared list so each test can assert the exact
 * order. Permissions are granted on the shadow application beforehand. An open request is read
 * from the shadow activity and answered through answer. Each test clears calls first, since the
 * list is static.
 */
package com.alratro.base.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.FragmentActivity;

import com.alratro.base.activity.beans.PermissionTask;
import com.alratro.base.fragment.MagePermissionFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * checkRuntimePermission on a MagePermissionActivity and a MagePermissionFragment, with an
 * array (the host's callbacks) and with a PermissionTask (the task's own callbacks).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MagePermissionActivityTest {

    private static final String CAMERA = Manifest.permission.CAMERA;
    private static final String CALL = Manifest.permission.CALL_PHONE;

    /**
     * Static so that the nested host classes and the tasks built by task can all append to it.
     */
    static final List<String> calls = new ArrayList<>();

    public static class HostActivity extends MagePermissionActivity {
        @Override
        public void allPermissionGranted() {
            calls.add("granted");
        }

        @Override
        public void onPermissionDenied(String[] permissions) {
            calls.add("denied " + Arrays.toString(permissions));
        }

        /**
         * Only the activity host overrides this, so the rationale case is checked on the activity
         * alone.
         */
        @Override
        public void showWhyUsePermission(String[] permissions) {
            calls.add("why " + Arrays.toString(permissions));
        }
    }

    public static class HostFragment extends MagePermissionFragment {
        @Override
        public void allPermissionGranted() {
            calls.add("granted");
        }

        @Override
        public void onPermissionDenied(String[] permissions) {
            calls.add("denied " + Arrays.toString(permissions));
        }
    }

    /**
     * Answers the open request the way the platform does, which also closes it.
     */
    private static void answer(Activity activity, int result) {
        ShadowActivity shadow = shadowOf(activity);
        // Results are built for exactly the permissions the open request asked for, all set to the
        // one given result.
        String[] asked = shadow.getLastRequestedPermission().requestedPermissions;
        int[] results = new int[asked.length];
        Arrays.fill(results, result);
        // The permission request appears as a started-for-result activity; feeding its intent back
        // with the names and results extras routes the answer back as a permission result.
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", asked)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results));
    }

    private static PermissionTask task(String... permissions) {
        // Each task records under a task prefix, so its callbacks can be told apart from the
        // host's in calls.
        return new PermissionTask(permissions) {
            @Override
            public void allPermissionGranted() {
                calls.add("task granted");
            }

            @Override
            public void onPermissionDenied(String[] denied) {
                calls.add("task denied " + Arrays.toString(denied));
            }
        };
    }

    @Test
    public void activityChecksHeldAndAsksForTheRest() {
        calls.clear();
        HostActivity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        shadowOf((Application) activity.getApplicationContext()).grantPermissions(CAMERA);

        activity.checkRuntimePermission(new String[]{CAMERA});
        activity.checkRuntimePermission(task(CAMERA));
        // With CAMERA already held, neither check opens a request; both succeed at once, the host
        // first and then the task.
        assertNull(shadowOf(activity).getLastRequestedPermission());
        assertEquals(Arrays.asList("granted", "task granted"), calls);

        calls.clear();
        activity.checkRuntimePermission(new String[]{CAMERA, CALL});
        // Only the permission not yet held is asked for: CAMERA is granted, so the request holds
        // CALL alone.
        assertArrayEquals(new String[]{CALL}, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        answer(activity, PackageManager.PERMISSION_DENIED);

        activity.checkRuntimePermission(task(CALL));
        // Granted this time, so only the task's allPermissionGranted runs, not the host's.
        answer(activity, PackageManager.PERMISSION_GRANTED);

        // Where the platform says the user should be told why, that replaces the denial.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(CALL, true);
        activity.checkRuntimePermission(task(CALL));
        answer(activity, PackageManager.PERMISSION_DENIED);

        assertEquals(Arrays.asList("denied [" + CALL + "]", "task granted", "why [" + CALL + "]"), calls);
    }

    @Test
    public void fragmentGetsTheResultThroughItsActivity() {
        calls.clear();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        HostFragment fragment = new HostFragment();
        // commitNow attaches the fragment at once, so it has an activity before the checks run.
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "permissions").commitNow();
        shadowOf((Application) activity.getApplicationContext()).grantPermissions(CAMERA);

        // CAMERA is held, so the fragment's allPermissionGranted runs at once without a request.
        fragment.checkRuntimePermission(new String[]{CAMERA});
        fragment.checkRuntimePermission(task(CALL));
        // Answered on the activity, which carries the fragment's request; the denial reaches the
        // task, not the fragment's own callback.
        answer(activity, PackageManager.PERMISSION_DENIED);

        fragment.checkRuntimePermission(new String[]{CALL});
        answer(activity, PackageManager.PERMISSION_DENIED);

        // The host here is a plain FragmentActivity, yet both results reach the fragment.
        assertEquals(Arrays.asList("granted", "task denied [" + CALL + "]", "denied [" + CALL + "]"), calls);
    }

    /**
     * A fragment's request on a MagePermissionActivity that made none of its own, and a result that
     * reaches the screen and fragment made anew while the request was open.
     */
    @Test
    public void resultsReachHostsThatMadeNoCheckOfTheirOwn() {
        calls.clear();
        ActivityController<HostActivity> controller = Robolectric.buildActivity(HostActivity.class).setup();
        HostFragment fragment = new HostFragment();
        controller.get().getSupportFragmentManager().beginTransaction().add(fragment, "permissions").commitNow();
        // The request goes out from a fragment on a HostActivity that has made no check of its
        // own.
        fragment.checkRuntimePermission(new String[]{CALL});
        answer(controller.get(), PackageManager.PERMISSION_DENIED);
        // Only the fragment's denial is recorded; HostActivity adds no entry of its own.
        assertEquals(Arrays.asList("denied [" + CALL + "]"), calls);

        fragment.checkRuntimePermission(new String[]{CALL});
        // Saved before recreate so the result can be delivered by hand, with the same code, to the
        // new activity.
        int requestCode = shadowOf(controller.get()).getLastRequestedPermission().requestCode;
        controller.recreate();
        // Delivered to the recreated activity, whose fragment never asked; calls must stay as it
        // was, so no callback runs for this result.
        controller.get().onRequestPermissionsResult(requestCode, new String[]{CALL}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(Arrays.asList("denied [" + CALL + "]"), calls);
    }
}
