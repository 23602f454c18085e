package com.ixvinex.desktop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.ixvinex.AppTest;
import com.ixvinex.HhjApplication;
import com.ixvinex.R;
import com.ixvinex.consts.NetConstant;
import com.ixvinex.desktop.activity.DesktopActivity;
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
import org.robolectric.shadows.ShadowToast;
import org.simple.eventbus.EventBus;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/** Jobs 3, 4, 5, 7, 8 and 15 on DesktopActivity, against a fresh backend stand-in for each test. */
public class DesktopActivityTest extends AppTest {
    private static final String NEAR = "202406010001", FAR = "202406010002", LATE = "202406010003";
    private String token;
    private ActivityController<DesktopActivity> controller;
    private DesktopActivity activity;
    private RecyclerView list;

    @Before
    public void open() throws Exception {
        backend.stop();
        backend = new BackendServer().start(0);
        NetConstant.new_api = "http://127.0.0.1:" + backend.getPort() + "/";
        token = login();
        controller = Robolectric.buildActivity(DesktopActivity.class).setup();
        activity = controller.get();
        list = activity.findViewById(R.id.recyclerview_1);
        await(() -> rows().size() == 3);
    }

    @After
    public void close() {
        controller.pause().stop().destroy();
    }

    /** The order numbers of the rows on screen. */
    private List<String> rows() {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView number = list.getChildAt(i).findViewById(R.id.tv_danhao);
            if (number != null) {
                rows.add(number.getText().toString());
            }
        }
        return rows;
    }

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
        HttpURLConnection c = (HttpURLConnection) new URL(NetConstant.new_api + path).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("token", token);
        try (OutputStream out = c.getOutputStream()) {
            out.write(json.getBytes("UTF-8"));
        }
        c.getInputStream().close();
    }

    private LoadingFooter.State footer() {
        return RecyclerViewStateUtils.getFooterViewState(list);
    }

    /** Drags the list down by 400 px from the top, as a finger does. */
    private void pull() {
        View layout = activity.findViewById(R.id.swiperefreshlayout_refresh);
        long t = SystemClock.uptimeMillis();
        for (int[] step : new int[][]{{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 200}, {MotionEvent.ACTION_MOVE, 410}, {MotionEvent.ACTION_UP, 410}}) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t, step[0], 100, step[1], 0));
        }
    }

    @Test
    public void pendingOrdersPageOnScrollAndRefresh() throws Exception {
        assertEquals(List.of(NEAR, FAR, LATE), rows());
        // The last row scrolled in: page 2 (empty) is asked for behind a Loading footer.
        list.scrollBy(0, 5000);
        assertEquals(LoadingFooter.State.Loading, footer());
        await(() -> footer() == LoadingFooter.State.Normal);
        rows();
        android.support.v7.widget.LinearLayoutManager lm=(android.support.v7.widget.LinearLayoutManager)list.getLayoutManager();
        list.addOnScrollListener(new RecyclerView.OnScrollListener(){ public void onScrolled(RecyclerView r,int dx,int dy){System.out.println("DBG scrolled "+dy+" "+lm.findLastVisibleItemPosition()+" "+lm.findLastCompletelyVisibleItemPosition()+" "+lm.getItemCount());}});
        list.scrollBy(0, 5000);
        assertEquals(LoadingFooter.State.TheEnd, footer());
        assertEquals("没有更多数据", ShadowToast.getTextOfLatestToast());
        // A pull, coming back to the screen and the refresh event each load page 1 again.
        call("distributor/order/confirmFinish", "{\"orderSn\":\"" + LATE + "\"}");
        list.scrollBy(0, -5000);
        pull();
        await(() -> rows().equals(List.of(NEAR, FAR)));
        call("distributor/order/confirmFinish", "{\"orderSn\":\"" + FAR + "\"}");
        controller.pause().resume();
        await(() -> rows().equals(List.of(NEAR)));
        call("distributor/order/confirmFinish", "{\"orderSn\":\"" + NEAR + "\"}");
        EventBus.getDefault().post("", "action_refresh_orders");
        await(() -> activity.findViewById(R.id.ll_empty).getVisibility() == View.VISIBLE);
        assertEquals(List.of(), rows());
    }
}
