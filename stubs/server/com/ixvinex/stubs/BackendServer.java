/*
 * Serves the app's HTTP calls from in-memory maps that seed() fills at construction, so riders,
 * sessions and orders start over with each new instance. dispatch collapses repeated slashes in
 * the raw path and serves /apk/ before reading any body. For other paths it looks up, under the
 * instance lock, the rider whose session matches the token header, then routes to login, the
 * version check or a session call. A token with no rider gets code 401 inside an HTTP 200
 * envelope. Order handlers touch only orders whose deliveryStaffId equals the rider's id, and
 * view() recomputes restTime and isOvertime from the stored deadline on each read.
 */
package com.ixvinex.stubs;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * STAND-IN for the rider app's backend (NetConstant.new_api), a server that can't be had here.
 * A small in-memory HTTP server on 127.0.0.1 that does the work of the calls the app makes:
 * login, order list / detail / remark / confirm, rider status and password, position upload,
 * version check and the APK download. Requests are JSON POST bodies with a "token" header; every
 * answer is the envelope {"success", "code", "message", "result"} the app's beans read.
 * Seed rider: mobile 13800000000, password 123456. Run main for manual use (port argument, 8080
 * by default, 0 for any free port) and point NetConstant.new_api at http://127.0.0.1:PORT/.
 */
public class BackendServer {

    public static final String SEED_MOBILE = "13800000000";
    public static final String SEED_PASSWORD = "123456";

    private static final String CODE_OK = "200";
    private static final String CODE_FAIL = "400";
    private static final String CODE_ACCOUNT = "0008";
    private static final String CODE_RELOGIN = "401";
    /** Calls that need the token of a logged-in rider. */
    private static final String[] SESSION_CALLS = {"/distributor/order/getOrders", "/distributor/order/getOrdersInfo",
            "/distributor/order/addRemark", "/distributor/order/confirmFinish", "/distributor/info/update",
            "/distributor/info/recordPosition"};

    /** Latest version getSysNewVersion reports; set before the app asks. */
    public volatile String versionNumber = "1";
    public volatile String versionName = "1.0";
    public volatile String updateContent = "修复已知问题";
    /** "0": the update may be put off, "1": forced. */
    public volatile String isForce = "0";

    private HttpServer server;
    private final Map<String, JSONObject> riders = new HashMap<>();
    private final Map<String, String> sessions = new HashMap<>();
    private final Map<String, JSONObject> orders = new LinkedHashMap<>();
    private final Map<String, Long> deadlines = new HashMap<>();
    private byte[] apk;

    public BackendServer() {
        seed();
    }

    public static void main(String[] args) throws IOException {
        BackendServer backend = new BackendServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Backend stand-in on http://127.0.0.1:" + backend.getPort()
                + "/  rider " + SEED_MOBILE + " / " + SEED_PASSWORD);
    }

    public BackendServer start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    dispatch(exchange);
                } finally {
                    exchange.close();
                }
            }
        });
        server.start();
        return this;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** A copy of the rider's record (mobile, passwd, status, latitude, longitude, ...). */
    public synchronized JSONObject getRider(String mobile) {
        JSONObject rider = riders.get(mobile);
        return rider == null ? null : rider.clone();
    }

    /** A copy of one order as getOrdersInfo would answer it, or null. */
    public synchronized JSONObject getOrder(String orderSn) {
        return orders.containsKey(orderSn) ? view(orderSn) : null;
    }

    /** Logs the rider in as the login call does (for a saved login in tests) and returns the token. */
    public synchronized String openSession(String mobile) {
        // One session per rider: a new login ends the previous one.
        sessions.values().remove(mobile);
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, mobile);
        return token;
    }

    private void dispatch(HttpExchange exchange) throws IOException {
        // The app sends "//distributor/info/update", which URI would read as a host: use the raw text.
        String path = exchange.getRequestURI().toString().split("\\?")[0].replaceAll("/+", "/");
        if (path.startsWith("/apk/")) {
            send(exchange, 200, "application/vnd.android.package-archive", apk());
            return;
        }
        JSONObject body = readBody(exchange.getRequestBody());
        JSONObject answer;
        synchronized (this) {
            JSONObject rider = riders.get(sessions.get(exchange.getRequestHeaders().getFirst("token")));
            if (path.equals("/distributor/uc/login")) {
                answer = login(body);
            } else if (path.equals("/seller/sys/getSysNewVersion")) {
                answer = version();
            } else if (!Arrays.asList(SESSION_CALLS).contains(path)) {
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                return;
            } else if (rider == null) {
                answer = envelope(false, CODE_RELOGIN, "登录已失效，请重新登录", null);
            } else if (path.equals("/distributor/order/getOrders")) {
                answer = getOrders(rider, body);
            } else if (path.equals("/distributor/order/getOrdersInfo")) {
                answer = getOrdersInfo(rider, body);
            } else if (path.equals("/distributor/order/addRemark")) {
                answer = addRemark(rider, body);
            } else if (path.equals("/distributor/order/confirmFinish")) {
                answer = confirmFinish(rider, body);
            } else if (path.equals("/distributor/info/update")) {
                answer = updateInfo(rider, body);
            } else {
                rider.put("latitude", body.getString("latitude"));
                rider.put("longitude", body.getString("longitude"));
                rider.put("positionTime", format(System.currentTimeMillis()));
                answer = envelope(true, CODE_OK, "上传成功", null);
            }
        }
        send(exchange, 200, "application/json;charset=utf-8", answer.toJSONString().getBytes(StandardCharsets.UTF_8));
    }

    private JSONObject login(JSONObject body) {
        JSONObject rider = riders.get(body.getString("mobile"));
        if (rider == null) {
            return envelope(false, CODE_ACCOUNT, "账号不存在", null);
        }
        if (!rider.getString("passwd").equals(body.getString("passwd"))) {
            return envelope(false, CODE_ACCOUNT, "密码错误", null);
        }
        String token = openSession(rider.getString("mobile"));
        JSONObject result = new JSONObject();
        for (String key : new String[]{"id", "name", "mobile", "status", "avatar", "sellerId", "sellerName"}) {
            result.put(key, rider.get(key));
        }
        result.put("token", token);
        return envelope(true, CODE_OK, "登录成功", result);
    }

    private JSONObject version() {
        JSONObject result = new JSONObject();
        result.put("id", "1");
        result.put("number", versionNumber);
        result.put("version", versionName);
        result.put("updateContent", updateContent);
        result.put("isForce", isForce);
        result.put("isTip", "1");
        result.put("source", "5");
        result.put("downloadUrl", "http://127.0.0.1:" + getPort() + "/apk/rider-" + versionNumber + ".apk");
        return envelope(true, CODE_OK, "", result);
    }

    private JSONObject getOrders(JSONObject rider, JSONObject body) {
        String status = body.getString("status");
        String q = body.getString("q");
        String day = body.getString("finishDeliverTime");
        List<JSONObject> found = new ArrayList<>();
        for (String orderSn : orders.keySet()) {
            JSONObject order = orders.get(orderSn);
            if (!rider.getString("id").equals(order.getString("deliveryStaffId"))
                    || (!isEmpty(status) && !status.equals(order.getString("status")))
                    || (!isEmpty(day) && !String.valueOf(order.getString("finishDeliverTime")).startsWith(day))
                    || (!isEmpty(q) && !(order.getString("orderSn").contains(q)
                    || order.getString("receiverName").contains(q) || order.getString("receiverPhone").contains(q)))) {
                continue;
            }
            found.add(view(orderSn));
        }
        int pageIndex = Math.max(1, toInt(body.getString("pageIndex"), 1));
        int pageSize = Math.max(1, toInt(body.getString("pageSize"), 10));
        int start = Math.min((pageIndex - 1) * pageSize, found.size());
        JSONObject answer = envelope(true, CODE_OK, "", new JSONArray(new ArrayList<Object>(
                found.subList(start, Math.min(start + pageSize, found.size())))));
        JSONObject pager = new JSONObject();
        pager.put("start", start);
        pager.put("rowsCount", found.size());
        pager.put("pageSize", pageSize);
        pager.put("pageIndex", pageIndex);
        answer.put("pager", pager);
        return answer;
    }

    private JSONObject getOrdersInfo(JSONObject rider, JSONObject body) {
        String orderSn = findOrder(rider, body);
        return orderSn == null ? envelope(false, CODE_FAIL, "订单不存在", null)
                : envelope(true, CODE_OK, "", view(orderSn));
    }

    private JSONObject addRemark(JSONObject rider, JSONObject body) {
        String orderSn = findOrder(rider, body);
        if (orderSn == null) {
            return envelope(false, CODE_FAIL, "订单不存在", null);
        }
        JSONObject order = orders.get(orderSn);
        order.put("riderRemark", body.getString("riderRemark"));
        order.put("riderRemarkPic", body.getString("riderRemarkPic"));
        order.put("updateTime", format(System.currentTimeMillis()));
        return envelope(true, CODE_OK, "添加成功", null);
    }

    private JSONObject confirmFinish(JSONObject rider, JSONObject body) {
        String orderSn = findOrder(rider, body);
        if (orderSn == null) {
            return envelope(false, CODE_FAIL, "订单不存在", null);
        }
        JSONObject order = orders.get(orderSn);
        if (!"1".equals(order.getString("status"))) {
            return envelope(false, CODE_FAIL, "订单已送达，不能重复确认", null);
        }
        String now = format(System.currentTimeMillis());
        order.put("status", "2");
        order.put("finishDeliverTime", now);
        order.put("updateTime", now);
        return envelope(true, CODE_OK, "确认送达成功", null);
    }

    private JSONObject updateInfo(JSONObject rider, JSONObject body) {
        String requestType = body.getString("requestType");
        if ("1".equals(requestType)) {
            rider.put("status", body.getString("status"));
            return envelope(true, CODE_OK, "修改成功", null);
        }
        if ("2".equals(requestType)) {
            if (!rider.getString("passwd").equals(body.getString("passwd"))) {
                return envelope(false, CODE_FAIL, "原密码错误", null);
            }
            if (isEmpty(body.getString("newPasswd"))) {
                return envelope(false, CODE_FAIL, "新密码不能为空", null);
            }
            rider.put("passwd", body.getString("newPasswd"));
            return envelope(true, CODE_OK, "密码已修改", null);
        }
        return envelope(false, CODE_FAIL, "未知的请求类型", null);
    }

    private String findOrder(JSONObject rider, JSONObject body) {
        JSONObject order = orders.get(body.getString("orderSn"));
        return order != null && rider.getString("id").equals(order.getString("deliveryStaffId"))
                ? order.getString("orderSn") : null;
    }

    /** An order as sent: restTime counts down to its deadline at the time of the request. */
    private JSONObject view(String orderSn) {
        JSONObject order = orders.get(orderSn).clone();
        long rest = deadlines.get(orderSn) - System.currentTimeMillis();
        order.put("restTime", String.valueOf(rest));
        order.put("isOvertime", rest > 0 ? "0" : "1");
        return order;
    }

    private JSONObject envelope(boolean success, String code, String message, Object result) {
        JSONObject answer = new JSONObject(true);
        answer.put("success", success);
        answer.put("code", code);
        answer.put("message", message);
        if (result != null) {
            answer.put("result", result);
        }
        return answer;
    }

    private void seed() {
        JSONObject rider = new JSONObject();
        rider.put("id", "101");
        rider.put("name", "骑手小王");
        rider.put("mobile", SEED_MOBILE);
        rider.put("passwd", SEED_PASSWORD);
        rider.put("status", "1");
        rider.put("avatar", "");
        rider.put("sellerId", "11");
        rider.put("sellerName", "鲜果便利店");
        riders.put(SEED_MOBILE, rider);

        long now = System.currentTimeMillis();
        long minute = 60 * 1000L;
        // Near the app's default position (39.915119, 116.403963): about 50 m away.
        addOrder("202406010001", "张三", "13911110001", "北京市东城区东华门大街1号", "39.915500", "116.404200",
                "1", now + 90 * minute, null, goods("1001", "红富士苹果", "2", "规格", "500g"),
                goods("1002", "纯牛奶", "1", "口味", "原味"));
        // About 6 km away: confirming is not allowed from the default position.
        addOrder("202406010002", "李四", "13911110002", "北京市朝阳区朝阳公园南路8号", "39.960000", "116.450000",
                "1", now + 30 * minute, null, goods("1003", "矿泉水", "6", "容量", "550ml"));
        // Past its deadline.
        addOrder("202406010003", "王五", "13911110003", "北京市东城区王府井大街20号", "39.914800", "116.403500",
                "1", now - 10 * minute, null, goods("1004", "面包", "1", "口味", "全麦"));
        addOrder("202406010004", "赵六", "13911110004", "北京市西城区西单北大街50号", "39.913000", "116.374000",
                "2", now - 60 * minute, format(now), goods("1005", "香蕉", "3", "规格", "1kg"));
        addOrder("202406010005", "钱七", "13911110005", "北京市海淀区中关村大街1号", "39.983000", "116.315000",
                "2", now - 1500 * minute, format(now - 24 * 60 * minute), goods("1006", "酸奶", "2", "口味", "草莓"));
    }

    private void addOrder(String orderSn, String name, String phone, String address, String latitude,
                          String longitude, String status, long deadline, String finishDeliverTime, JSONObject... goods) {
        JSONObject order = new JSONObject(true);
        int count = 0;
        for (JSONObject item : goods) {
            count += item.getIntValue("number");
        }
        String created = format(deadline - 120 * 60 * 1000L);
        order.put("id", String.valueOf(orders.size() + 1));
        order.put("orderSn", orderSn);
        order.put("deliveryStaffId", "101");
        order.put("goodsNumber", String.valueOf(count));
        order.put("goodsList", new JSONArray(new ArrayList<Object>(Arrays.asList(goods))));
        order.put("status", status);
        order.put("type", "1");
        order.put("receiverName", name);
        order.put("receiverPhone", phone);
        order.put("receiverAddress", address);
        order.put("receiverSex", "1");
        order.put("latitude", latitude);
        order.put("longitude", longitude);
        order.put("createTime", created);
        order.put("takingTime", created);
        order.put("startDeliverTime", created);
        order.put("updateTime", finishDeliverTime != null ? finishDeliverTime : created);
        order.put("timeLimit", format(deadline));
        order.put("finishDeliverTime", finishDeliverTime);
        orders.put(orderSn, order);
        deadlines.put(orderSn, deadline);
    }

    private JSONObject goods(String id, String productName, String number, String normName, String normValue) {
        JSONObject norm = new JSONObject();
        norm.put("normName", normName);
        norm.put("normValue", normValue);
        JSONObject item = new JSONObject();
        item.put("sellerProductGoodsId", id);
        item.put("productName", productName);
        item.put("number", number);
        item.put("specInfo", normName + ":" + normValue);
        JSONArray norms = new JSONArray();
        norms.add(norm);
        item.put("norms", norms);
        return item;
    }

    /** A small zip (the form of an APK) with a manifest entry and some filler. */
    private synchronized byte[] apk() throws IOException {
        if (apk == null) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ZipOutputStream zip = new ZipOutputStream(bytes);
            zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
            zip.write("<manifest package=\"com.ixvinex\"/>".getBytes(StandardCharsets.UTF_8));
            zip.putNextEntry(new ZipEntry("classes.dex"));
            byte[] filler = new byte[64 * 1024];
            new Random(5).nextBytes(filler);
            zip.write(filler);
            zip.close();
            apk = bytes.toByteArray();
        }
        return apk;
    }

    private static JSONObject readBody(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        String text = new String(bytes.toByteArray(), StandardCharsets.UTF_8).trim();
        JSONObject body = text.startsWith("{") ? JSON.parseObject(text) : null;
        return body != null ? body : new JSONObject();
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] data) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, data.length);
        OutputStream out = exchange.getResponseBody();
        out.write(data);
        out.close();
    }

    private static String format(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(time));
    }

    private static int toInt(String value, int fallback) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static boolean isEmpty(String value) {
        return value == null || value.length() == 0;
    }
}
