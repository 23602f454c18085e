package com.ixvinex.desktop.activity;

import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixvinex.AppTest;
import com.ixvinex.R;
import com.ixvinex.views.MCalendarView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import static com.ixvinex.desktop.activity.OrderDetailNewActivityTest.views;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Job 10: finished orders of today first, then of the day picked in the calendar popup. */
public class OrderFinishActivityTest extends AppTest {

    static String orders(View list) {
        StringBuilder shown = new StringBuilder();
        for (View row : views(list, R.id.tv_danhao)) {
            shown.append(((TextView) row).getText()).append(' ');
        }
        return shown.toString().trim();
    }

    @Test
    public void todayFirstThenThePickedDay() throws Exception {
        login();
        OrderFinishActivity screen = Robolectric.buildActivity(OrderFinishActivity.class).setup().get();
        View list = screen.findViewById(R.id.recyclerview_1);
        TextView day = screen.findViewById(R.id.tv_time);
        Calendar date = Calendar.getInstance();
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(date.getTime()), day.getText().toString());
        await(() -> orders(list).equals("202406010004"));

        screen.findViewById(R.id.rl_time).performClick();
        MCalendarView calendar = ReflectionHelpers.getField(screen, "mCalendarView");
        PopupWindow popup = ReflectionHelpers.getField(calendar, "popupWindow");
        assertTrue(popup.isShowing());
        date.add(Calendar.DAY_OF_MONTH, -1);
        calendar.onSelectedDayChange(null, date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
        assertFalse(popup.isShowing());
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(date.getTime()), day.getText().toString());
        await(() -> orders(list).equals("202406010005"));

        // A day with no finished order: the rows go and the empty view shows.
        calendar.onSelectedDayChange(null, 2020, 0, 1);
        await(() -> screen.findViewById(R.id.ll_empty).getVisibility() == View.VISIBLE && orders(list).isEmpty());
    }
}
