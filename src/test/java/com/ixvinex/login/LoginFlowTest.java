/*
 * Runs the real HhjApplication through its start path: the battery-optimization request made in
 * onCreate, GuidePageActivity routing to the login screen or to the desktop by the saved
 * "isSuccess" flag, and LoginActivity's field checks and a login against the BackendServer stub.
 * State passes between steps through SharedConfig preferences, UserCache, the push alias and the
 * EventBus singleton. Order inside a test therefore matters; for example, the flag must be written
 * before the third guide is built. Response-proxy parsing and the tracking of the current activity
 * are checked without any network.
 */
package com.ixvinex.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.widget.EditText;

import cn.jpush.android.api.JPushInterface;

import com.alratro.base.Mage;
import com.ixvinex.AppTest;
import com.ixvinex.HhjApplication;
import com.ixvinex.R;
import com.ixvinex.cache.UserCache;
import com.ixvinex.desktop.activity.DesktopActivity;
import com.ixvinex.login.activity.GuidePageActivity;
import com.ixvinex.login.activity.LoginActivity;
import com.ixvinex.login.bean.LoginResponseBean;
import com.ixvinex.login.proxy.LoginResponseProxy;
import com.ixvinex.stubs.BackendServer;
import com.ixvinex.utils.SharedConfig;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import java.util.ArrayList;
import java.util.List;

/** The app starts on the guide, then the login screen (or the desktop once logged in); the login itself. */
public class LoginFlowTest extends AppTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Removes and returns the next started activity's class name; if nothing was started,
     * getNextStartedActivity gives null and this throws.
     */
    private static String next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void startRoutesToLoginOrSavedLoginToDesktop() {
        assertTrue(app instanceof HhjApplication);
        assertSame(app, Mage.getInstance().getApplication());
        Intent battery = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, battery.getAction());
        assertEquals("package:com.ixvinex", battery.getDataString());
        // Android requires FLAG_ACTIVITY_NEW_TASK when startActivity is called from a context that
        // is not an Activity, such as the Application here.
        assertTrue((battery.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // The first start shows the guide; a tap on its last page goes on to the login screen.
        GuidePageActivity guide = Robolectric.buildActivity(GuidePageActivity.class).setup().get();
        assertFalse(guide.isFinishing());
        ViewPager pages = guide.findViewById(R.id.guide_view_page);
        // Passing false jumps to the third page without a scroll animation, so the page is current
        // at once and no looper time is needed.
        pages.setCurrentItem(2, false);
        for (int i = 0; i < pages.getChildCount(); i++) {
            pages.getChildAt(i).performClick();
        }
        assertEquals(LoginActivity.class.getName(), next(guide));
        assertTrue(guide.isFinishing());
        // Later starts finish in onCreate, so (as on Android) the guide is never made visible.
        guide = Robolectric.buildActivity(GuidePageActivity.class).create().get();
        assertEquals(LoginActivity.class.getName(), next(guide));
        assertTrue(guide.isFinishing());

        // commit() writes synchronously, so the guide built next already reads "isSuccess" as true
        // and routes to the desktop.
        new SharedConfig(app).GetConfig().edit().putBoolean("isSuccess", true).commit();
        guide = Robolectric.buildActivity(GuidePageActivity.class).create().get();
        assertEquals(DesktopActivity.class.getName(), next(guide));
        assertTrue(guide.isFinishing());
    }

    /** A login answer that can't be read ends in the fail callback too. */
    @Test
    public void unreadableLoginAnswerFails() {
        List<String> fails = new ArrayList<>();
        LoginResponseProxy proxy = new LoginResponseProxy() {
            @Override
            public void OnGetDataSuccess(LoginResponseBean loginResponseBean) {
            }

            @Override
            public void OnGetDataFail(String code) {
                fails.add(code);
            }
        };
        // A null request with an empty body and then an HTML error page each end in OnGetDataFail,
        // giving two entries.
        proxy.dataConversion(null, "");
        proxy.dataConversion(null, "<html>502</html>");
        assertEquals(2, fails.size());
    }

    /** Back from a second screen makes the first the current one again. */
    @Test
    public void backReturnsCurrentActivityToTheFirstScreen() {
        // setup() runs the whole lifecycle up to resume, so the first screen becomes current
        // before the second one is built.
        ActivityController<LoginActivity> first = Robolectric.buildActivity(LoginActivity.class).setup();
        first.pause();
        ActivityController<LoginActivity> second = Robolectric.buildActivity(LoginActivity.class).setup();
        first.stop();
        second.pause();
        // This order follows Android's back navigation: the returning screen resumes before the
        // leaving one stops and is destroyed, so the destroy must not move sCurrentActivity away
        // from the first screen.
        first.restart().start().resume();
        second.stop().destroy();
        assertSame(first.get(), HhjApplication.sCurrentActivity);
    }

    @Test
    public void loginChecksFieldsShowsServerMessageAndSavesSession() throws Exception {
        List<String> logins = new ArrayList<>();
        Object subscriber = new Object() {
            @Subscriber(tag = "action_login")
            private void onLogin(String event) {
                logins.add(event);
            }
        };
        // The subscriber is registered before the login screen exists, so the "action_login" event
        // of a successful login is caught.
        EventBus.getDefault().register(subscriber);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText user = login.findViewById(R.id.login_user);
        EditText password = login.findViewById(R.id.login_password);
        assertEquals("", user.getText().toString());
        login.findViewById(R.id.login_button).performClick();
        // With both fields empty the click is refused locally with a toast and no request is sent.
        assertEquals("请输入密码或账号！", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife takes clicks again once the looper ran

        user.setText(BackendServer.SEED_MOBILE);
        password.setText("654321");
        Thread.sleep(800); // PromptToast drops a toast within 800 ms of the last one
        login.findViewById(R.id.login_button).performClick();
        // The server's own wrong-password message comes back asynchronously, so the test waits for
        // that toast instead of checking at once, and the screen stays open.
        await(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());

        password.setText(BackendServer.SEED_PASSWORD);
        // Earlier starts are cleared so that next(login) below returns the desktop start made by
        // this login.
        shadowOf(app).clearNextStartedActivities();
        login.findViewById(R.id.login_button).performClick();
        await(login::isFinishing);
        EventBus.getDefault().unregister(subscriber);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(DesktopActivity.class.getName(), next(login));
        assertEquals(1, logins.size());
        assertTrue(new SharedConfig(app).GetConfig().getBoolean("isSuccess", false));
        assertEquals(BackendServer.SEED_MOBILE, UserCache.getMobile(app));
        // The saved token must be exactly 32 lowercase hexadecimal characters, and the status and
        // avatar come from the stub's seeded user.
        assertTrue(UserCache.getToken(app).matches("[0-9a-f]{32}"));
        assertEquals("1", UserCache.getStatus(app));
        assertEquals("", UserCache.getUserAvatar(app));
        // After a successful login the push alias equals the mobile number.
        assertEquals(BackendServer.SEED_MOBILE, JPushInterface.getAlias(app, 0));

        // The next login screen is filled with the saved mobile.
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(BackendServer.SEED_MOBILE, ((EditText) login.findViewById(R.id.login_user)).getText().toString());
    }
}
