/*
 * Starts DesktopActivity after a login and follows the settings screen, the version check, the
 * update download and an expired session through the intents and dialogs they raise.
 * backend.versionNumber decides whether the backend reports a newer version; setUp resets it to
 * "1" and empties the queue of started activities. started drains that queue until it finds one
 * intent, and assertLoggedOut builds on it. tearDown destroys the desktop controller, so every
 * test must assign desktop.
 */
package com.ixvinex.desktop.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;

import com.ixvinex.AppTest;
import com.ixvinex.R;
import com.ixvinex.consts.NetConstant;
import com.ixvinex.dialog.DialogWarn;
import com.ixvinex.dialog.PromptDialog;
import com.ixvinex.login.activity.GuidePageActivity;
import com.ixvinex.login.activity.LoginActivity;
import com.ixvinex.login.activity.VersionActivity;
import com.ixvinex.utils.SharedPrefTool;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** Settings, the app update and session expiry, each from DesktopActivity. */
public class SettingsTest extends AppTest {
    /**
     * The application whose started-activity queue, shared preferences and downloads directory the
     * tests read.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Assigned in each test; tearDown calls pause, stop and destroy on it unconditionally.
     */
    private ActivityController<DesktopActivity> desktop;

    @Before
    public void setUp() {
        // Each test starts with the backend reporting version "1", which the first test expects to
        // be answered with "已是最新版本"; tests that need an update set "2".
        backend.versionNumber = "1";
        // Drops intents from earlier tests, so started only sees the ones this test causes.
        shadowOf(app).clearNextStartedActivities();
    }

    @After
    public void tearDown() {
        desktop.pause().stop().destroy();
    }

    /** The started intent for this activity class (or action), passing over the others (permission requests). */
    private Intent started(String what) {
        // getNextStartedActivity removes each intent it returns, so intents skipped here are gone
        // for later calls; the loop ends when the queue is empty.
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
            // Explicit intents are matched by class name, implicit ones such as the install intent
            // by their action.
            if (what.equals(i.getComponent() != null ? i.getComponent().getClassName() : i.getAction())) return i;
        }
        // null when nothing matches; callers assert or await on it.
        return null;
    }

    /** A logout ends the desktop under the login screen, and a new start of the app shows the login screen. */
    private void assertLoggedOut() {
        // This first LoginActivity start is the one the logout itself caused.
        assertNotNull(started(LoginActivity.class.getName()));
        assertTrue(desktop.get().isFinishing());
        // Only create runs: a new GuidePageActivity with the session gone must start LoginActivity
        // again.
        Robolectric.buildActivity(GuidePageActivity.class).create();
        assertNotNull(started(LoginActivity.class.getName()));
    }

    @Test
    public void settingsShowVersionCheckItAndLogOut() throws Exception {
        login();
        desktop = Robolectric.buildActivity(DesktopActivity.class).setup();
        desktop.get().findViewById(R.id.rl_set).performClick();
        // The intent the settings row started is reused to build SetActivity, so any extras it
        // carries reach the screen.
        Intent intent = started(SetActivity.class.getName());
        SetActivity set = Robolectric.buildActivity(SetActivity.class, intent).setup().get();
        assertEquals("版本号 V1.0", ((TextView) set.findViewById(R.id.tv_version)).getText().toString());
        TextView info = set.findViewById(R.id.tv_version_info);
        // The screen checks the version on its own when it opens; with version "1" the label ends
        // as "已是最新版本".
        await(() -> "已是最新版本".equals(info.getText().toString()));

        Thread.sleep(800); // PromptToast drops a toast within 800 ms of the last one
        set.findViewById(R.id.rel_version).performClick();
        // A manual check while the backend still reports "1" only toasts.
        await(() -> "已是最新版本！".equals(ShadowToast.getTextOfLatestToast()));
        // With "2" reported, the next manual check shows DialogWarn instead of a toast.
        backend.versionNumber = "2";
        set.findViewById(R.id.rel_version).performClick();
        await(() -> ShadowDialog.getLatestDialog() instanceof DialogWarn);
        ShadowDialog.getLatestDialog().dismiss();

        set.findViewById(R.id.btn_exit_login).performClick();
        ((PromptDialog) ShadowDialog.getLatestDialog()).sureBtn.performClick();
        // Confirming the logout prompt finishes SetActivity; assertLoggedOut then checks the
        // desktop beneath it.
        assertTrue(set.isFinishing());
        assertLoggedOut();
    }

    @Test
    public void newerVersionDownloadsAndInstallsTheApk() throws Exception {
        login();
        backend.versionNumber = "2";
        desktop = Robolectric.buildActivity(DesktopActivity.class).setup();
        // The desktop checks the version itself at start, so a showing DialogWarn appears without
        // any tap.
        await(() -> ShadowDialog.getLatestDialog() instanceof DialogWarn && ShadowDialog.getLatestDialog().isShowing());
        ((DialogWarn) ShadowDialog.getLatestDialog()).getConfirm().performClick();
        Intent intent = started(VersionActivity.class.getName());
        // The url extra is NetConstant.new_api plus "apk/rider-", the reported version and ".apk":
        // version "2" gives "apk/rider-2.apk".
        assertEquals(NetConstant.new_api + "apk/rider-2.apk", intent.getStringExtra("url"));
        VersionActivity version = Robolectric.buildActivity(VersionActivity.class, intent).setup().get();

        // A one-element array lets the lambda below keep the intent it finds, since a captured
        // local must be effectively final.
        Intent[] install = new Intent[1];
        await(() -> (install[0] = started(Intent.ACTION_VIEW)) != null);
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        // The installer gets a content Uri under the app's provider authority for the downloaded
        // Download/apk file, not a file path.
        assertEquals("content://com.ixvinex.provider/external_files/Download/apk", install[0].getData().toString());
        // The read grant lets the installer open that content Uri; the next line requires the
        // new-task flag too.
        assertTrue((install[0].getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertTrue((install[0].getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertEquals("100%", ((TextView) version.findViewById(R.id.textView1)).getText().toString());
        // Requiring more than 64 KiB fails the test on an empty or cut-off download.
        assertTrue(new File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "apk").length() > 64 * 1024);
    }

    @Test
    public void staleTokenLogsOut() throws Exception {
        // login returns the session token, kept here before it is replaced.
        String stale = login();
        login(); // a new login ends the first session
        // Writes the ended session's token back into the "user" preferences under "token", so the
        // desktop starts with it.
        SharedPrefTool.putStringValue("user", app, "token", stale);
        desktop = Robolectric.buildActivity(DesktopActivity.class).setup();
        // The backend refuses the stale token and the app shows this toast before logging out.
        await(() -> "登录已失效，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        assertLoggedOut();
    }
}
