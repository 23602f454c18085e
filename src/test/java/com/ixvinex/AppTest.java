package com.ixvinex;

import android.content.Context;
import android.os.Looper;
import android.support.v4.content.FileProvider;

import com.alibaba.fastjson.JSONObject;
import com.ixvinex.consts.NetConstant;
import com.ixvinex.stubs.BackendServer;
import com.ixvinex.utils.SharedConfig;
import com.ixvinex.utils.SharedPrefTool;

import butterknife.internal.DebouncingOnClickListener;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.simple.eventbus.EventBus;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the screen tests: a fresh backend stand-in for each test class, the app pointed at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected static BackendServer backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = new BackendServer().start(0);
        NetConstant.new_api = "http://127.0.0.1:" + backend.getPort() + "/";
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    /** Starts the backend stand-in anew, with only its seed data. */
    protected static void restartBackend() throws Exception {
        stopBackend();
        startBackend();
    }

    /** A call made beside the app (another screen or device), as the rider with this token. */
    protected static void post(String token, String path, String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(NetConstant.new_api + path).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("token", token);
        try (OutputStream out = c.getOutputStream()) {
            out.write(json.getBytes("UTF-8"));
        }
        c.getInputStream().close();
    }

    /**
     * Each test is a new process on Android, but here libraries keep statics from the one before:
     * the event bus its screens, FileProvider the roots of its files, ButterKnife a click's block.
     */
    @Before
    public void freshProcess() throws Exception {
        ((List<?>) field(EventBus.class, "subscriptions").get(EventBus.getDefault())).clear();
        ((Map<?, ?>) field(FileProvider.class, "sCache").get(null)).clear();
        field(DebouncingOnClickListener.class, "enabled").set(null, true);
    }

    private static Field field(Class<?> type, String name) throws NoSuchFieldException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    /** Runs the main looper until the condition holds: requests answer on other threads. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10000; !condition.getAsBoolean(); Thread.sleep(20)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The seed rider's session, saved as LoginActivity saves it after a login, past the guide. */
    public static String login() {
        JSONObject result = backend.getRider(BackendServer.SEED_MOBILE);
        result.put("token", backend.openSession(BackendServer.SEED_MOBILE));
        Context context = RuntimeEnvironment.getApplication();
        new SharedConfig(context).GetConfig().edit().putBoolean("GuideFirst", true).putBoolean("isSuccess", true).commit();
        for (String key : new String[]{"token", "mobile", "status", "avatar"}) {
            SharedPrefTool.putStringValue("user", context, key, result.getString(key));
        }
        return result.getString("token");
    }
}
