/*
 * Drives OrderSearchActivity after a login: a keyword typed into et_search and a tap on tv_search
 * fill recyclerview_1, and each test waits until the list holds the expected order numbers before
 * acting on a row. The views and orders helpers come from two other test classes and read the
 * list's row views and order numbers. tap spaces out row clicks and then waits for a dialog, so
 * the calls inside one test run in order.
 */
package com.ixvinex.desktop.activity;

import android.Manifest;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixvinex.AppTest;
import com.ixvinex.R;
import com.ixvinex.dialog.BeizhuDialog;
import com.ixvinex.dialog.PromptDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import static com.ixvinex.desktop.activity.OrderDetailNewActivityTest.views;
import static com.ixvinex.desktop.activity.OrderFinishActivityTest.orders;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A keyword lists the matching orders; a row's call, remark and confirm reach their handlers. */
public class OrderSearchActivityTest extends AppTest {

    /** Taps a row's view; the row drops taps that come within 500 ms of the last one. */
    private static void tap(View list, int id) throws InterruptedException {
        // 600 ms is longer than the row's 500 ms window, so a tap that follows an earlier click in
        // the same test still gets through.
        Thread.sleep(600);
        views(list, id).get(0).performClick();
        // Returns only once some dialog is showing, so the caller can check its type straight
        // away.
        await(() -> ShadowDialog.getLatestDialog() != null);
    }

    @Test
    public void keywordFindsOrdersAndRowActionsReachTheirHandlers() throws Exception {
        login();
        // CALL_PHONE is granted before the screen starts, so the later tap on the phone number
        // runs with the permission already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        OrderSearchActivity screen = Robolectric.buildActivity(OrderSearchActivity.class).setup().get();
        View list = screen.findViewById(R.id.recyclerview_1);
        ((EditText) screen.findViewById(R.id.et_search)).setText(" 李四 ");
        // The keyword was typed with spaces around it, and the third test shows the presenter
        // keeps it trimmed as "李四".
        screen.findViewById(R.id.tv_search).performClick();
        // The list must read exactly this one order number, so the keyword matches a single order.
        await(() -> orders(list).equals("202406010002"));

        tap(list, R.id.tv_mobile);
        assertTrue(ShadowDialog.getLatestDialog() instanceof PromptDialog);
        ShadowDialog.getLatestDialog().dismiss();
        // Clears the latest dialog, so the next tap waits for the remark dialog and does not
        // return at once on the prompt that was just dismissed.
        ShadowDialog.reset();
        tap(list, R.id.btn_beizhu);
        assertTrue(ShadowDialog.getLatestDialog() instanceof BeizhuDialog);
        ShadowDialog.getLatestDialog().dismiss();

        // The confirm button opens no dialog, so tap cannot be used here; the wait below watches
        // the backend's stored status instead.
        Thread.sleep(600);
        views(list, R.id.btn_send_goods).get(0).performClick();
        // Waits until the backend holds status "2" for the order, the change the confirm tap
        // makes.
        await(() -> "2".equals(backend.getOrder("202406010002").getString("status")));
        // "action_refresh_orders" reruns the search: the row comes back as a finished order.
        await(() -> views(list, R.id.ll_finish_danhao).size() == 1
                && views(list, R.id.ll_finish_danhao).get(0).getVisibility() == View.VISIBLE);
        // Checked only after the list has refreshed, so it is the confirm's toast that is read.
        assertEquals("确认送达成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rowCountsDownToTheOrdersOwnDeadline() throws Exception {
        login();
        OrderSearchActivity screen = Robolectric.buildActivity(OrderSearchActivity.class).setup().get();
        View list = screen.findViewById(R.id.recyclerview_1);
        ((EditText) screen.findViewById(R.id.et_search)).setText("王五");
        screen.findViewById(R.id.tv_search).performClick();
        await(() -> orders(list).equals("202406010003"));
        // "王五" matches 202406010003, and its row's tv_expired text depends on that order's own
        // deadline in the backend data.
        assertEquals("已过期", ((TextView) views(list, R.id.tv_expired).get(0)).getText().toString());
    }

    /** The next page is asked for the keyword searched, not for text typed since without a search. */
    @Test
    public void nextPageKeepsTheSearchedKeyword() throws Exception {
        login();
        OrderSearchActivity screen = Robolectric.buildActivity(OrderSearchActivity.class).setup().get();
        View list = screen.findViewById(R.id.recyclerview_1);
        EditText box = screen.findViewById(R.id.et_search);
        box.setText(" 李四 ");
        screen.findViewById(R.id.tv_search).performClick();
        await(() -> orders(list).equals("202406010002"));
        box.setText("王五");
        // Scrolling 5000 px down reaches the end of the list and asks for the next page, while the
        // box holds new text that was never searched.
        list.scrollBy(0, 5000);
        // The presenter's private search_content is read through reflection and must still be the
        // trimmed searched keyword.
        assertEquals("李四", ReflectionHelpers.getField(ReflectionHelpers.getField(screen, "presenter"), "search_content"));
    }
}
