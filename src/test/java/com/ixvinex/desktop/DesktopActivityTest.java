/*
 * Drives DesktopActivity under Robolectric against a BackendServer restarted before each test,
 * whose seed data gives three pending orders shown in the order NEAR, FAR, LATE. Setup logs in the
 * seed rider, creates and resumes the screen and waits for the three rows; close destroys the
 * screen unless a test already did. Side calls through post change orders behind the screen, for
 * example by confirming delivery. The test then sets off a reload by pull, resume, refresh event
 * or push, and waits for the rows to match. rows() measures and lays out the list before reading
 * it, because RecyclerView only creates children during layout.
 */
package com.ixvinex.desktop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.ixvinex.AppTest;
import com.ixvinex.HhjApplication;
import com.ixvinex.R;
import com.ixvinex.desktop.activity.DesktopActivity;
import com.ixvinex.jpush.JPushReceiver;
import com.ixvinex.dialog.PromptDialog;
import com.ixvinex.stubs.BackendServer;
import com.ixvinex.views.LoadingFooter;
import com.ixvinex.utils.RecyclerViewStateUtils;
import com.ixvinex.utils.SharedPrefTool;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.simple.eventbus.EventBus;

import cn.jpush.android.api.JPushInterface;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The pending orders, work status, delivery, calls, navigation, double back and push refresh of
 * DesktopActivity, against a fresh backend stand-in for each test.
 */
public class DesktopActivityTest extends AppTest {
    /**
     * Order numbers of the three seed orders, in the order the pending list shows them.
     */
    private static final String NEAR = "202406010001", FAR = "202406010002", LATE = "202406010003";
    private String token;
    private ActivityController<DesktopActivity> controller;
    private DesktopActivity activity;
    private RecyclerView list;

    @Before
    public void open() throws Exception {
        // The restart undoes confirmations made by earlier tests, which would otherwise leave
        // fewer than three rows.
        restartBackend();
        token = login();
        controller = Robolectric.buildActivity(DesktopActivity.class).setup();
        activity = controller.get();
        list = activity.findViewById(R.id.recyclerview_1);
        // Rows arrive only after the first page request answers, so the list is polled while await
        // runs the main looper.
        await(() -> rows().size() == 3);
    }

    @After
    public void close() {
        // Some tests destroy the controller themselves, so the screen is closed here only once.
        if (!activity.isDestroyed()) {
            controller.pause().stop().destroy();
        }
    }

    /** The order numbers of the rows on screen. */
    private List<String> rows() {
        // 800 px of height leaves room for all three seed rows, so each of them gets a child view
        // to read.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView number = list.getChildAt(i).findViewById(R.id.tv_danhao);
            // Children without an order number, such as the loading footer, are skipped.
            if (number != null) {
                rows.add(number.getText().toString());
            }
        }
        return rows;
    }

    /**
     * Returns the view with the given id inside the row showing orderSn; a missing row fails the
     * test instead of returning null.
     */
    private View row(String orderSn, int id) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView number = list.getChildAt(i).findViewById(R.id.tv_danhao);
            if (number != null && number.getText().toString().equals(orderSn)) {
                return list.getChildAt(i).findViewById(id);
            }
        }
        throw new AssertionError("no row " + orderSn);
    }

    /** A call made beside the app (another screen or device), as the rider. */
    private void call(String path, String json) throws Exception {
        post(token, path, json);
    }

    private LoadingFooter.State footer() {
        return RecyclerViewStateUtils.getFooterViewState(list);
    }

    /** Drags the list down by 400 px from the top, as a finger does. */
    private void pull() {
        View layout = activity.findViewById(R.id.swiperefreshlayout_refresh);
        long t = SystemClock.uptimeMillis();
        // Each step is {action, y}: a press at y=10, moves to 200 and 410, then a release at 410,
        // all at x=100 and the same timestamp.
        for (int[] step : new int[][]{{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 200}, {MotionEvent.ACTION_MOVE, 410}, {MotionEvent.ACTION_UP, 410}}) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t, step[0], 100, step[1], 0));
        }
    }

    @Test
    public void pendingOrdersPageOnScrollAndRefresh() throws Exception {
        assertEquals(List.of(NEAR, FAR, LATE), rows());
        // The last row scrolled in: page 2 (empty) is asked for behind a Loading footer.
        list.scrollBy(0, 5000);
        // The footer changes as soon as the list scrolls, before the page request answers, so it
        // is asserted before any wait.
        assertEquals(LoadingFooter.State.Loading, footer());
        await(() -> footer() == LoadingFooter.State.Normal);
        // Scrolled up a little and down again: no more pages, the end footer and toast.
        rows();
        list.scrollBy(0, -100);
        list.scrollBy(0, 5000);
        // This time page 2 is already known to be empty, so the end footer and toast appear at
        // once, with no wait.
        assertEquals(LoadingFooter.State.TheEnd, footer());
        assertEquals("没有更多数据", ShadowToast.getTextOfLatestToast());
        // A pull, coming back to the screen and the refresh event each load page 1 again.
        call("distributor/order/confirmFinish", "{\"orderSn\":\"" + LATE + "\"}");
        // Back to the top so the pull starts from an unscrolled list.
        list.scrollBy(0, -5000);
        pull();
        // Only NEAR and FAR remain because LATE was confirmed before the pull, so the rows come
        // from page 1 fetched anew.
        await(() -> rows().equals(List.of(NEAR, FAR)));
        call("distributor/order/confirmFinish", "{\"orderSn\":\"" + FAR + "\"}");
        // pause then resume is enough to reload page 1; the activity is not recreated.
        controller.pause().resume();
        await(() -> rows().equals(List.of(NEAR)));
        call("distributor/order/confirmFinish", "{\"orderSn\":\"" + NEAR + "\"}");
        // Posted with the same tag the app's own refresh uses and an empty string as payload.
        EventBus.getDefault().post("", "action_refresh_orders");
        // With all three orders confirmed, page 1 comes back empty and the empty view shows.
        await(() -> activity.findViewById(R.id.ll_empty).getVisibility() == View.VISIBLE);
        assertEquals(List.of(), rows());
    }

    /** Back on the screen, the old rows go at once: a scroll before page 1 answers binds none of them. */
    @Test
    public void resumeDropsTheOldRowsBeforeTheyAreScrolled() throws Exception {
        // At 200 px high only part of the rows is visible, so the scroll after resume has to bind
        // rows from the adapter's data.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 200);
        controller.pause().resume();
        list.scrollBy(0, 300);
        await(() -> rows().equals(List.of(NEAR, FAR, LATE)));
    }

    /** A new-order push (type "2") refreshes the pending list. */
    @Test
    public void newOrderPushRefreshesTheList() throws Exception {
        // The ding sound is registered with ShadowMediaPlayer as a 1000 ms clip, so a MediaPlayer
        // given it can prepare under Robolectric.
        Uri ding = Uri.parse("android.resource://" + activity.getPackageName() + "/" + R.raw.ding);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(activity, ding), new ShadowMediaPlayer.MediaInfo(1000, 0));
        call("distributor/order/confirmFinish", "{\"orderSn\":\"" + LATE + "\"}");
        // The receiver is called directly rather than through a broadcast.
        new JPushReceiver().onReceive(activity, new Intent(JPushInterface.ACTION_NOTIFICATION_RECEIVED)
                .putExtra(JPushInterface.EXTRA_EXTRA, "{\"type\":\"2\"}"));
        await(() -> rows().equals(List.of(NEAR, FAR)));
    }

    /** The rows count down each second; a closed screen stops their timers, which would hold it. */
    @Test
    public void closingTheScreenStopsTheRowCountdowns() {
        // tv_expired of the NEAR row holds its countdown text.
        TextView left = (TextView) row(NEAR, R.id.tv_expired);
        String shown = left.getText().toString();
        // Moving the main looper's clock on by 2 s runs the per-second ticks without any real
        // waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNotEquals(shown, left.getText().toString());
        // After destroy the held TextView must stay the same over another 2 s, which shows that no
        // tick is left on the looper.
        controller.pause().stop().destroy();
        shown = left.getText().toString();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(shown, left.getText().toString());
    }

    @Test
    public void workStatusToggleIsStoredAtTheBackend() throws Exception {
        TextView status = activity.findViewById(R.id.nav_view).findViewById(R.id.tv_status);
        // The seed rider starts on duty, so the drawer first shows the working label.
        assertEquals("开工中...", status.getText().toString());
        // One click changes the label and the saved "status" preference to "0" at once; the
        // backend update is then awaited.
        activity.findViewById(R.id.toggleButton).performClick();
        assertEquals("下班", status.getText().toString());
        assertEquals("0", SharedPrefTool.getStringValue("user", activity, "status"));
        await(() -> "0".equals(backend.getRider(BackendServer.SEED_MOBILE).getString("status")));
        // A second click switches back, stored at the backend as "1".
        activity.findViewById(R.id.toggleButton).performClick();
        await(() -> "1".equals(backend.getRider(BackendServer.SEED_MOBILE).getString("status")));
    }

    @Test
    public void confirmDeliveryFromRowThenRepeatedConfirmFails() throws Exception {
        // The row goes after the reload answers; backend status "2" marks the order delivered.
        row(NEAR, R.id.btn_send_goods).performClick();
        await(() -> rows().equals(List.of(FAR, LATE)));
        assertEquals("确认送达成功", ShadowToast.getTextOfLatestToast());
        assertEquals("2", backend.getOrder(NEAR).getString("status"));
        // Delivered meanwhile from elsewhere: the stale row's confirm shows the server's refusal.
        call("distributor/order/confirmFinish", "{\"orderSn\":\"" + LATE + "\"}");
        // The LATE row is still on screen, because nothing has reloaded the list since the side
        // call.
        row(LATE, R.id.btn_send_goods).performClick();
        await(() -> "订单已送达，不能重复确认".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void callCustomerAsksPermissionThenPrompts() throws Exception {
        // With the permission granted, the click goes straight to a PromptDialog, and its confirm
        // button starts the call.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        row(NEAR, R.id.tv_mobile).performClick();
        PromptDialog prompt = (PromptDialog) ShadowDialog.getLatestDialog();
        prompt.sureBtn.performClick();
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // 13911110001 is the NEAR order's phone, the same number the detail screen shows in
        // tv_mobile.
        assertEquals("tel:13911110001", call.getDataString());
        // Refused by the rider: the permission dialog explains what to allow.
        shadowOf(activity.getApplication()).denyPermissions(Manifest.permission.CALL_PHONE);
        Thread.sleep(600); // the row drops a second tap within 500 ms
        row(NEAR, R.id.tv_mobile).performClick();
        // Without the permission, the click requests CALL_PHONE instead of prompting.
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // Robolectric does not answer permission requests, so the denial is delivered by hand with
        // the request's own code.
        activity.onRequestPermissionsResult(shadowOf(activity).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.CALL_PHONE}, new int[]{PackageManager.PERMISSION_DENIED});
        AlertDialog denied = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("请在设置中允许电话权限，以便正常使用", ((TextView) denied.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void navigationGoesFromTheRiderToTheOrder() {
        // The rider's position goes into the URL's origin as given, 39.9,116.39, while FAR's
        // destination is written with six decimals.
        HhjApplication.lat = 39.9;
        HhjApplication.lng = 116.39;
        row(FAR, R.id.tv_navigation).performClick();
        assertEquals("baidumap://map/direction?region=beijing&origin=39.9,116.39&destination=39.960000,116.450000&mode=riding&src=com.ixvinex",
                shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void doubleBackWithinTwoSecondsExits() throws Exception {
        // exits records each action_exit event, in place of the process ending.
        List<String> exits = new ArrayList<>();
        Object exitWatcher = new Object() {
            @org.simple.eventbus.Subscriber(tag = "action_exit")
            void exit(String any) {
                exits.add(any);
            }
        };
        // appExit ends the process (System.exit): the screen's own subscription is taken off first.
        EventBus.getDefault().unregister(activity);
        EventBus.getDefault().register(exitWatcher);
        try {
            // Presses 2.1 s apart only show the toast again; a press within 2 s exits.
            activity.onBackPressed();
            assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
            // Waits 2.1 s of real time, past the two-second window.
            Thread.sleep(2100);
            activity.onBackPressed();
            // The second press only showed the toast again: two toasts and no exit.
            assertEquals(2, ShadowToast.shownToastCount());
            activity.onBackPressed();
            // The third press comes right after the second, within 2 s, so it posts action_exit.
            await(() -> exits.size() == 1);
        } finally {
            // Unregistered in finally, so the watcher gets no exit events in later tests even when
            // an assertion fails.
            EventBus.getDefault().unregister(exitWatcher);
        }
    }
}
