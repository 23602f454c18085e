/*
 * Opens OrderDetailNewActivity the way the app does: it clicks the goods block of a
 * DesktopActivity row and builds the detail screen from the intent that click started. This covers
 * both the extras the row sends and the screen's use of them. views walks the view tree depth
 * first and collects every view with an id, which finds the repeated row views that findViewById
 * would return only once. The tall h2000dp qualifier gives the list room to lay out several rows.
 * Each test starts with the seed rider logged in.
 */
package com.ixvinex.desktop.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixvinex.AppTest;
import com.ixvinex.HhjApplication;
import com.ixvinex.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.simple.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A pending row opens the order's detail screen; fields, goods, countdown, confirm by distance, refresh. */
@Config(qualifiers = "h2000dp")
public class OrderDetailNewActivityTest extends AppTest {

    @Before
    public void signIn() throws Exception {
        login();
    }

    /** Every view under root with the id, in layout order. */
    static List<View> views(View root, int id) {
        List<View> found = new ArrayList<>();
        if (root.getId() == id) {
            found.add(root);
        }
        // The ViewGroup check comes first in the loop condition, so a leaf view ends the recursion
        // without a cast.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            found.addAll(views(((ViewGroup) root).getChildAt(i), id));
        }
        return found;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Taps the goods block of a DesktopActivity row and opens the detail screen with the intent it starts. */
    static OrderDetailNewActivity openFromRow(int row) throws Exception {
        DesktopActivity desktop = Robolectric.buildActivity(DesktopActivity.class).setup().get();
        View list = desktop.findViewById(R.id.recyclerview_1);
        // Rows bind only after the first page answers, so this waits until the requested index
        // exists.
        await(() -> views(list, R.id.rl_goods).size() > row);
        views(list, R.id.rl_goods).get(row).performClick();
        Intent intent = shadowOf(desktop).getNextStartedActivity();
        // Fails early if the click started some other screen.
        assertEquals(OrderDetailNewActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(OrderDetailNewActivity.class, intent).setup().get();
    }

    @Test
    public void nearOrderShowsItsFieldsAndConfirmsThenRefreshes() throws Exception {
        OrderDetailNewActivity detail = openFromRow(0);
        View root = detail.getWindow().getDecorView();
        assertEquals("202406010001", text(root, R.id.tv_danhao));
        assertEquals("张三", text(root, R.id.tv_name));
        assertEquals("13911110001", text(root, R.id.tv_mobile));
        assertEquals("(3)", text(root, R.id.tv_good_count));
        assertEquals(2, ((RecyclerView) detail.findViewById(R.id.recyclerView2)).getAdapter().getItemCount());
        // NEAR's countdown reads 01:mm:ss, with or without its prefix, so its deadline in the seed
        // data lies between one and two hours ahead.
        assertTrue(text(root, R.id.tv_expired), text(root, R.id.tv_expired).matches("(倒计时：)?01:\\d\\d:\\d\\d"));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_order_deliver).getVisibility());

        View confirm = detail.findViewById(R.id.btn_send_goods);
        assertTrue(confirm.isEnabled());
        confirm.performClick();
        // Polled at the backend, since the confirm request answers on another thread.
        await(() -> "2".equals(backend.getOrder("202406010001").getString("status")));
        // The success posts "action_refresh_orders": the screen fetches getOrdersInfo and hides the delivery part.
        await(() -> detail.findViewById(R.id.ll_order_deliver).getVisibility() == View.GONE);
        assertEquals("确认送达成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void confirmFollowsTheRidersDistanceAndPastDeadlineShowsExpired() throws Exception {
        OrderDetailNewActivity far = openFromRow(1);
        // FAR's confirm starts disabled; putting the rider on FAR's own coordinates, 39.96 and
        // 116.45, and refreshing enables it.
        assertFalse(far.findViewById(R.id.btn_send_goods).isEnabled());
        // The static position is saved and restored in finally, so later tests see the coordinates
        // they had before.
        double lat = HhjApplication.lat, lng = HhjApplication.lng;
        try {
            HhjApplication.lat = 39.960000;
            HhjApplication.lng = 116.450000;
            EventBus.getDefault().post("", "action_refresh_orders");
            await(() -> far.findViewById(R.id.btn_send_goods).isEnabled());
        } finally {
            HhjApplication.lat = lat;
            HhjApplication.lng = lng;
        }
        OrderDetailNewActivity late = openFromRow(2);
        // LATE's deadline has passed, so its countdown shows the expired label instead of a time.
        assertEquals("已过期", text(late.getWindow().getDecorView(), R.id.tv_expired));
    }
}
