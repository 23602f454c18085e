/*
 * Runs MageHttp and the app's HHJ_Http against a local HTTP server on a free port, so requests
 * cross real sockets on the executors while proxy callbacks land on the Robolectric main looper.
 * For most paths the server echoes the method, query, Content-Type, token header and body. Other
 * paths serve a fixed byte file, fail with 500, block until released, or return a JSON body with
 * code 401. Each test sends, polls with await while idling the main looper, then checks the order
 * of proxy events and what the server saw.
 */
package com.alratro.base.network;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alratro.base.network.request.MageRequest;
import com.ixvinex.desktop.bean.BasicBean;
import com.ixvinex.desktop.proxy.BasicResponseProxy;
import com.ixvinex.framework.network.HHJ_Http;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

/** MageHttp get/post/upload/download/cancel through the executors, and their error paths. */
@RunWith(RobolectricTestRunner.class)
public class MageHttpTest {
    /**
     * Filled in setUp so that a download can be compared byte for byte.
     */
    private static final byte[] FILE = new byte[200000];
    /**
     * Holds /slow requests open until tearDown counts it down, so a cancelled request is still in
     * flight and the server thread is freed at the end.
     */
    private final CountDownLatch release = new CountDownLatch(1);
    private final List<String> logouts = new ArrayList<>();
    /**
     * Registered on the default EventBus in setUp; records each event posted with the
     * action_logout tag.
     */
    private final Object subscriber = new Object() {
        @Subscriber(tag = "action_logout")
        private void onLogout(String event) {
            logouts.add(event);
        }
    };
    private HttpServer server;
    private String base;

    /** Records what the executors hand to the proxy. */
    static class Recorder extends ResponseProxy<MageRequest> {
        /**
         * Callback names in arrival order; progress records no name here and keeps only its latest
         * values in current and total.
         */
        final List<String> events = new ArrayList<>();
        String body;
        File file;
        long current;
        long total;

        @Override public void beforeRequest(MageRequest request) { events.add("before"); }
        @Override public boolean beforeDoConversion(MageRequest request, String response) { return true; }
        @Override public void dataConversion(MageRequest request, String response) { events.add("success"); body = response; }
        @Override public void onError(int errorCode, String message) { events.add("error " + errorCode); }
        @Override public void onDownloaded(File file) { events.add("downloaded"); this.file = file; }
        @Override public void progress(long current, long total, float progress, long speed) { this.current = current; this.total = total; }
        @Override public void afterRequest() { events.add("after"); }
    }

    @Before
    public void setUp() throws Exception {
        // The cast keeps the low eight bits, e.g. i = 10 gives 310 & 0xFF = 54.
        for (int i = 0; i < FILE.length; i++) FILE[i] = (byte) (i * 31);
        // Port 0 takes any free port; base is then read back from the bound address.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // A thread pool lets /slow block without stalling other requests.
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", ex -> {
            String path = ex.getRequestURI().getPath();
            byte[] in = ex.getRequestBody().readAllBytes();
            int code = 200;
            byte[] out;
            if (path.equals("/file")) {
                out = FILE;
            } else if (path.equals("/fail")) {
                code = 500;
                out = "boom".getBytes();
            } else if (path.equals("/relogin")) {
                out = "{\"success\":false,\"code\":\"401\",\"message\":\"登录已失效\"}".getBytes(StandardCharsets.UTF_8);
            } else {
                if (path.equals("/slow")) {
                    try { release.await(); } catch (InterruptedException ignored) { }
                }
                // The echo line holds the method, query, Content-Type and token header, each
                // printed as null when absent, then a newline and the raw body.
                out = (ex.getRequestMethod() + " " + ex.getRequestURI().getQuery() + " " + ex.getRequestHeaders().getFirst("Content-Type")
                        + " " + ex.getRequestHeaders().getFirst("token") + "\n" + new String(in, StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8);
            }
            ex.sendResponseHeaders(code, out.length);
            ex.getResponseBody().write(out);
            ex.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        EventBus.getDefault().register(subscriber);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(subscriber);
        release.countDown();
        server.stop(0);
    }

    @Test
    public void getAndPostSendHeadersAndJsonBody() throws Exception {
        Recorder get = new Recorder();
        Recorder post = new Recorder();
        Recorder getJson = new Recorder();
        MageHttp.get(base + "/echo?x=1").addHeaderParam("token", "t1").send(get);
        MageHttp.post(base + "/echo").addHeaderParam("token", "t2").addJsonParam("{\"a\":1}").send(post);
        // A GET has no body, so its JSON string is not sent.
        MageHttp.get(base + "/echo?y=2").addJsonParam("{\"a\":1}").send(getJson);
        await(() -> get.events.contains("after") && post.events.contains("after") && getJson.events.contains("after"));

        assertEquals(Arrays.asList("before", "success", "after"), get.events);
        // No JSON was added, so Content-Type is null and the body after the newline is empty.
        assertEquals("GET x=1 null t1\n", get.body);
        assertEquals("POST null application/json; charset=utf-8 t2\n{\"a\":1}", post.body);
        assertEquals(200, post.getHttpResponseCode());
        assertEquals("GET y=2 null null\n", getJson.body);
    }

    @Test
    public void uploadSendsParamsAndFilesAsMultipart() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        File a = write(new File(dir, "a.txt"), "AAA".getBytes());
        File b = write(new File(dir, "b.txt"), "BBB".getBytes());
        Recorder up = new Recorder();
        // Two files go under the one field name pic, plus a plain form field k.
        MageHttp.upload(base + "/up", "pic", a, b).addParam("k", "v").send(up);
        await(() -> up.events.contains("after"));

        assertEquals(Arrays.asList("before", "success", "after"), up.events);
        assertTrue(up.body, up.body.startsWith("POST null multipart/form-data; boundary="));
        // Each multipart part carries its own Content-Length, e.g. 1 for v and 3 for AAA.
        assertTrue(up.body.contains("name=\"k\"\r\nContent-Length: 1\r\n\r\nv\r\n"));
        assertTrue(up.body.contains("name=\"pic\"; filename=\"a.txt\"\r\nContent-Type: text/plain\r\nContent-Length: 3\r\n\r\nAAA\r\n"));
        assertTrue(up.body.contains("name=\"pic\"; filename=\"b.txt\"\r\nContent-Type: text/plain\r\nContent-Length: 3\r\n\r\nBBB\r\n"));
        assertTrue(up.total > 0);
        // The last progress call reports the whole upload, so current equals total.
        assertEquals(up.total, up.current);
    }

    @Test
    public void downloadWritesTheFileWithProgressPlainAndResumable() throws Exception {
        String dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "dl").getPath();
        for (boolean resumable : new boolean[]{false, true}) {
            Recorder down = new Recorder();
            MageHttp.download(base + "/file", dir, "f" + resumable + ".bin").setSupportResumeBreakPoint(resumable).send(down);
            // Also stops waiting on an early error, so a failure shows up as an assertion on
            // events rather than a timeout.
            await(() -> down.events.contains("after") || down.events.size() > 1 && down.events.get(1).startsWith("error"));

            assertEquals(Arrays.asList("before", "downloaded", "after"), down.events);
            assertEquals(new File(dir, "f" + resumable + ".bin"), down.file);
            // The saved file must match the served bytes exactly, and the last progress call must
            // report all 200000 bytes.
            assertArrayEquals(FILE, Files.readAllBytes(down.file.toPath()));
            assertEquals(FILE.length, down.current);
            assertEquals(FILE.length, down.total);
        }

        Recorder failed = new Recorder();
        // A 500 on a resumable download ends with HTTP_ERROR, and downloaded is never called.
        MageHttp.download(base + "/fail", dir, "fail.bin").setSupportResumeBreakPoint(true).send(failed);
        await(() -> failed.events.contains("after"));
        assertEquals(Arrays.asList("before", "error " + ErrorCode.HTTP_ERROR, "after"), failed.events);
    }

    @Test
    public void cancelEndsTheRequestWithoutAnError() throws Exception {
        Recorder slow = new Recorder();
        // Bound to the application and cancelled right after send, while the server still holds
        // /slow open.
        MageRequest request = MageHttp.post(base + "/slow").bind(RuntimeEnvironment.getApplication());
        request.send(slow);
        MageHttp.cancelRequest(request);
        await(() -> slow.events.contains("after"));
        // No success or error event: a cancelled request goes straight to afterRequest.
        assertEquals(Arrays.asList("before", "after"), slow.events);
    }

    /** HTTP 500, a refused connection and a body with code "401", as the app's proxies see them. */
    @Test
    public void errorsReachTheAppAsToastsAndRelogin() throws Exception {
        ServerSocket closed = new ServerSocket(0);
        String refused = "http://127.0.0.1:" + closed.getLocalPort() + "/x";
        closed.close();
        // Each case pairs a URL with the toast text expected from the app's proxy.
        String[][] cases = {{base + "/fail", "Internal Server Error"}, {refused, "网络错误!"}, {base + "/relogin", "登录已失效"}};
        for (String[] c : cases) {
            List<String> seen = new ArrayList<>();
            BasicResponseProxy proxy = new BasicResponseProxy() {
                // In every case neither success nor fail is expected: only afterRequest runs, and
                // the message goes out as a toast.
                @Override public void OnGetDataSuccess(BasicBean basicBean) { seen.add("success"); }
                @Override public void OnGetDataFail(String message) { seen.add("fail"); }
                @Override public void afterRequest() { seen.add("after"); }
            };
            HHJ_Http.post().setUrl(c[0]).addJsonParam("{}").send(proxy);
            await(() -> seen.contains("after"));
            // Toasts may be posted to the main looper from other threads, so it is drained before
            // the latest one is read.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(Arrays.asList("after"), seen);
            assertEquals(c[1], ShadowToast.getTextOfLatestToast());
        }
        // Only the relogin case posts to action_logout, and it posts this single event value.
        assertEquals(Arrays.asList("666"), logouts);
    }

    private static File write(File file, byte[] bytes) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
        return file;
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Polls every 20 ms for up to 10 s, idling the main looper each round so callbacks posted
        // there run.
        for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean() && System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Checked once more so that a timeout fails the test instead of passing silently.
        assertTrue(done.getAsBoolean());
    }
}
