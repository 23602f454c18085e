package com.ixvinex.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CalendarView;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import java.util.Locale;

/**
 * A month calendar shown in a popup under a view. Picking a day closes the popup and hands the
 * day to the listener as "yyyy-MM-dd".
 */
public class MCalendarView extends FrameLayout implements CalendarView.OnDateChangeListener {

    private CalendarChangeListener listener;
    private PopupWindow popupWindow;

    public MCalendarView(Context context, CalendarChangeListener listener) {
        super(context);
        this.listener = listener;
        setBackgroundColor(Color.WHITE);
        CalendarView calendarView = new CalendarView(context);
        calendarView.setOnDateChangeListener(this);
        addView(calendarView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        popupWindow = new PopupWindow(this, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * location is the anchor's position on screen; the calendar opens just below the anchor.
     */
    public void showPopupWindow(int[] location, View anchor) {
        popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, location[0], location[1] + anchor.getHeight());
    }

    /**
     * month counts from 0, as CalendarView gives it.
     */
    @Override
    public void onSelectedDayChange(CalendarView view, int year, int month, int dayOfMonth) {
        popupWindow.dismiss();
        listener.onDateSelected(String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, dayOfMonth));
    }

    public interface CalendarChangeListener {
        void onDateSelected(String time);
    }
}
