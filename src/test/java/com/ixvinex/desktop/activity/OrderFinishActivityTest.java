/*
 * Checks the finished-orders screen against a backend restarted before each test. The screen opens
 * on today's date and lists the order finished today; a day picked in the calendar popup replaces
 * the rows with that day's orders. Rows are read with the tree walk from
 * OrderDetailNewActivityTest and joined into a space-separated string of order numbers, so a whole
 * list is compared with one equals. The calendar and its popup are private fields reached by
 * reflection. A day is picked by calling onSelectedDayChange directly, as the CalendarView
 * callback would.
 */
package com.ixvinex.desktop.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixvinex.AppTest;
import com.bumptech.glide.request.Request;
import com.ixvinex.R;
import com.ixvinex.views.MCalendarView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import static com.ixvinex.desktop.activity.OrderDetailNewActivityTest.views;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Finished orders of today first, then of the day picked in the calendar popup. */
public class OrderFinishActivityTest extends AppTest {

    @Before
    public void freshBackend() throws Exception {
        // The restart undoes confirmations and remarks made by earlier tests, which would change
        // the lists compared here.
        restartBackend();
    }

    static String orders(View list) {
        StringBuilder shown = new StringBuilder();
        for (View row : views(list, R.id.tv_danhao)) {
            shown.append(((TextView) row).getText()).append(' ');
        }
        // trim drops the trailing space, so a list with no rows gives "".
        return shown.toString().trim();
    }

    @Test
    public void todayFirstThenThePickedDay() throws Exception {
        login();
        OrderFinishActivity screen = Robolectric.buildActivity(OrderFinishActivity.class).setup().get();
        View list = screen.findViewById(R.id.recyclerview_1);
        TextView day = screen.findViewById(R.id.tv_time);
        Calendar date = Calendar.getInstance();
        // Before any pick, the label shows today's date as yyyy-MM-dd.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(date.getTime()), day.getText().toString());
        // The seed data has 202406010004 finished today and, as the next check shows, 202406010005
        // yesterday.
        await(() -> orders(list).equals("202406010004"));

        screen.findViewById(R.id.rl_time).performClick();
        MCalendarView calendar = ReflectionHelpers.getField(screen, "mCalendarView");
        PopupWindow popup = ReflectionHelpers.getField(calendar, "popupWindow");
        assertTrue(popup.isShowing());
        date.add(Calendar.DAY_OF_MONTH, -1);
        // Calendar.MONTH is zero-based, the same form onSelectedDayChange takes, so the values
        // pass through unchanged; in the same form, 2020, 0, 1 below is 1 January 2020.
        calendar.onSelectedDayChange(null, date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
        // Picking a day closes the popup and rewrites the label before the new page answers.
        assertFalse(popup.isShowing());
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(date.getTime()), day.getText().toString());
        await(() -> orders(list).equals("202406010005"));

        // A day with no finished order: the rows go and the empty view shows.
        calendar.onSelectedDayChange(null, 2020, 0, 1);
        await(() -> screen.findViewById(R.id.ll_empty).getVisibility() == View.VISIBLE && orders(list).isEmpty());
    }

    /** Another day picked under rows: they go at once, so a scroll before its answer binds none of them. */
    @Test
    public void pickedDayDropsTheOldRowsAtOnce() throws Exception {
        String token = login();
        for (String orderSn : new String[]{"202406010001", "202406010002", "202406010003"}) {
            // Orders confirmed now finish today and come first on today's list, ahead of the seed
            // order, so the list has more rows than 200 px can show.
            post(token, "distributor/order/confirmFinish", "{\"orderSn\":\"" + orderSn + "\"}");
        }
        OrderFinishActivity screen = Robolectric.buildActivity(OrderFinishActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.recyclerview_1);
        await(() -> orders(list).startsWith("202406010001 202406010002"));
        // At 200 px high only part of the rows is visible, so the scroll below has to bind rows
        // from the adapter's data.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 200);
        // 2020-01-01 has no finished order, so the page that follows is empty.
        screen.onDateSelected("2020-01-01");
        list.scrollBy(0, 300);
        await(() -> screen.findViewById(R.id.ll_empty).getVisibility() == View.VISIBLE && orders(list).isEmpty());
    }

    /** A row rebound to an order with one remark picture shows the placeholder in the two other slots. */
    @Test
    public void reboundRowKeepsNoPictureOfTheLastOrder() throws Exception {
        String token = login();
        // Three pictures on today's order fill every picture slot of its row, while yesterday's
        // order gets only one.
        remark(token, "202406010004", "a.jpg,b.jpg,c.jpg");
        remark(token, "202406010005", "d.jpg");
        OrderFinishActivity screen = Robolectric.buildActivity(OrderFinishActivity.class).setup().get();
        View list = screen.findViewById(R.id.recyclerview_1);
        await(() -> orders(list).equals("202406010004"));
        ImageView third = (ImageView) views(list, R.id.iv_3).get(0);
        // The tag holds Glide's request for the third slot; waiting until it stops running keeps
        // that load from landing after the rebind.
        await(() -> !((Request) third.getTag()).isRunning());

        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        MCalendarView calendar = ReflectionHelpers.getField(screen, "mCalendarView");
        calendar.onSelectedDayChange(null, yesterday.get(Calendar.YEAR), yesterday.get(Calendar.MONTH), yesterday.get(Calendar.DAY_OF_MONTH));
        await(() -> orders(list).equals("202406010005"));
        // assertSame shows that the same row view was rebound rather than a new one created.
        assertSame(third, views(list, R.id.iv_3).get(0));
        for (int slot : new int[]{R.id.iv_2, R.id.iv_3}) {
            ImageView image = (ImageView) views(list, slot).get(0);
            // Each empty slot must show img_default, not a picture left over from 202406010004.
            assertTrue(image.getDrawable() != null && shadowOf(image.getDrawable()).getCreatedFromResId() == R.drawable.img_default);
        }
    }

    /** Adds a remark with pictures to an order through the backend, as another screen would. */
    private static void remark(String token, String orderSn, String pictures) throws Exception {
        post(token, "distributor/order/addRemark", "{\"orderSn\":\"" + orderSn + "\",\"riderRemark\":\"门卫\",\"riderRemarkPic\":\"" + pictures + "\"}");
    }
}
