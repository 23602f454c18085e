package com.ixvinex;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;

import com.alibaba.fastjson.JSON;
import com.ixvinex.consts.NetConstant;
import com.ixvinex.stubs.BackendServer;
import com.ixvinex.utils.SharedPrefTool;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

/** Job 18: a fix from the device's LocationManager reaches HhjApplication and the backend. */
@RunWith(RobolectricTestRunner.class)
public class HhjApplicationLocationTest {
    private BackendServer backend;
    private int refreshes;
    private final Object subscriber = new Object() {
        @Subscriber(tag = "action_refresh_orders")
        private void onRefresh(String event) {
            refreshes++;
        }
    };

    @Before
    public void setUp() throws Exception {
        backend = new BackendServer().start(0);
        NetConstant.new_api = "http://127.0.0.1:" + backend.getPort() + "/";
        EventBus.getDefault().register(subscriber);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(subscriber);
        backend.stop();
    }

    @Test
    public void fixUpdatesPositionRefreshesOrdersAndUploads() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SharedPrefTool.putStringValue("user", app, "token", login());
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.2304);
        fix.setLongitude(121.4737);
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(31.2304, HhjApplication.lat, 0);
        assertEquals(121.4737, HhjApplication.lng, 0);
        assertEquals(1, refreshes);
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end
                && backend.getRider(BackendServer.SEED_MOBILE).getString("latitude") == null; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals("31.2304", backend.getRider(BackendServer.SEED_MOBILE).getString("latitude"));
        assertEquals("121.4737", backend.getRider(BackendServer.SEED_MOBILE).getString("longitude"));
    }

    private String login() throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(NetConstant.new_api + NetConstant.method_login).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(("{\"mobile\":\"" + BackendServer.SEED_MOBILE + "\",\"passwd\":\"" + BackendServer.SEED_PASSWORD + "\"}")
                    .getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            String body = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
            return JSON.parseObject(body).getJSONObject("result").getString("token");
        }
    }
}
