/*
 * Shows the completed orders for one chosen day in a refreshable, paged list. initViews sets the
 * day to today as a yyyy-MM-dd string, builds a PendingPresenter with a fixed type and that day,
 * and asks for the first page. The presenter answers through setItemData, which appends its
 * current page to orderList; the adapter wraps that same list. Tapping the time bar opens an
 * MCalendarView popup, and a picked day comes back through onDateSelected, which stores it and
 * refreshes. Permission requests are settled through PermissionsManager, which
 * onRequestPermissionsResult feeds.
 */
package com.ixvinex.desktop.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.anthonycr.grant.PermissionsManager;
import com.anthonycr.grant.PermissionsResultAction;
import com.alratro.base.listener.H_OnViewClickListener;
import com.alratro.base.log.H_Log;
import com.ixvinex.R;
import com.ixvinex.desktop.adapter.OrderFinishAdapter;
import com.ixvinex.desktop.bean.Order;
import com.ixvinex.desktop.behavior.OnFragmentUIListener;
import com.ixvinex.desktop.behavior.OnPendingFragmentUIListener;
import com.ixvinex.desktop.presenter.PendingPresenter;
import com.ixvinex.dialog.PromptDialog;
import com.ixvinex.framework.activity.BaseRecyclerViewRefreshActivity;
import com.ixvinex.utils.DateUtils;
import com.ixvinex.utils.DialogUtils;
import com.ixvinex.dialog.PromptToast;
import com.ixvinex.utils.StatusBarCompat2;
import com.ixvinex.views.MCalendarView;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class OrderFinishActivity extends BaseRecyclerViewRefreshActivity implements OnPendingFragmentUIListener, MCalendarView.CalendarChangeListener {


    private LinearLayout ll_empty;
    private PendingPresenter presenter;

    private OrderFinishAdapter orderAdapter;
    private List<Order> orderList = new ArrayList<>();
    /**
     * Fixed order type passed to the presenter's constructor and to every getData and onDoRefresh
     * call from this screen.
     */
    private String type = "2";
    /**
     * The selected day as yyyy-MM-dd. It starts as today in initViews, is replaced in
     * onDateSelected, and is sent with every first-page, refresh and next-page request.
     */
    String date = "";
    RelativeLayout rel_time;
    TextView tv_time;
    MCalendarView mCalendarView;
    /**
     * When true, the next setItemData clears the rows before appending, then sets this back to
     * false. Because it is static, code outside this instance can set it.
     */
    public static boolean isRefresh = false;

    H_OnViewClickListener listener = new H_OnViewClickListener() {
        @Override
        public void onViewClick(View v) {
            if(v.getId() == R.id.rl_time){
                // The array receives the bar's x and y on screen, so the calendar popup can be
                // placed relative to the tapped bar.
                int[] location = new int[2];
                v.getLocationOnScreen(location);
                mCalendarView.showPopupWindow(location, v);
            }
        }
    };

    @Override
    protected View setContentView() {
        mContentView = View.inflate(this, R.layout.activity_order_finish, null);
        return mContentView;
    }

    @Override
    protected String getTitleString() {
        return "已完成";
    }

    @Override
    protected void handleLeftViews(ImageView imageLeft) {

    }

    @Override
    protected void handleRightViews(TextView titleRight, ImageView imageRight) {
        titleRight.setVisibility(View.GONE);
        imageRight.setVisibility(View.GONE);
    }

    @Override
    protected void initViews() {
        super.initViews();
        StatusBarCompat2.translucentStatusBar(this);

        ll_empty = (LinearLayout) mContentView.findViewById(R.id.ll_empty);
        rel_time = (RelativeLayout) mContentView.findViewById(R.id.rl_time);
        rel_time.setOnClickListener(listener);
        tv_time = (TextView) mContentView.findViewById(R.id.tv_time);
        // Passing this as the CalendarChangeListener is what routes a picked day back to
        // onDateSelected.
        mCalendarView = new MCalendarView(context, this);
        long time = 0L;
        try {
            time = new Date().getTime();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        String dateNow = null;
        try {
            // The current time is turned into a Date in yyyy-MM-dd form and back into a string. If
            // either step throws ParseException, dateNow stays null and both the label and date
            // get null.
            Date now = DateUtils.longToDate(time, "yyyy-MM-dd");
            dateNow = DateUtils.dateToString(now, "yyyy-MM-dd");
        } catch (ParseException e) {
            e.printStackTrace();
        }
        tv_time.setText(dateNow);
        date = dateNow;
        // The presenter must be built before the adapter and the first getData call, since
        // onRefresh and setItemData both read it.
        presenter = new PendingPresenter(this, type, date);
        presenter.startModuleFunction(this, "1");
        // The adapter holds orderList itself, so clear and addAll on that list appear after
        // notifyDataSetChanged without rebuilding the adapter.
        orderAdapter = new OrderFinishAdapter(this, orderList);
        setAdapter(orderAdapter);
        presenter.getData(type, date);

    }

    @Override
    protected void onRefresh() {
        if (presenter != null) {

            // Clearing first makes the refreshed page replace the old rows, and the adapter is
            // told at once; hasMore is reset so paging can continue. Nothing happens while
            // presenter is still null.
            hasMore = true;
            orderList.clear();
            orderAdapter.notifyDataSetChanged();

            presenter.onDoRefresh(type, date);
        }
    }


    /**
     * Asks for CALL_PHONE first. Only after it is granted and the user taps the confirm button
     * does an ACTION_CALL intent with a tel: URI start. A denial shows the denied-permission
     * dialog instead.
     */
    private void callPhone(final String phoneNum) {

        PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(this, new String[]{Manifest.permission.CALL_PHONE},
                new PermissionsResultAction() {
                    @Override
                    public void onGranted() {
                        final PromptDialog dialog = new PromptDialog(context, "", "是否拨打客户电话？");
                        dialog.setSureTitle("是");
                        dialog.setCancelTitle("否");
                        dialog.setSureListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                final Intent it = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNum));
                                try {
                                    startActivity(it);

                                } catch (SecurityException s) {
                                    s.printStackTrace();
                                }
                            }
                        });
                        dialog.show();
                    }

                    @Override
                    public void onDenied(String permission) {
                        H_Log.d("Permission", "permission=" + permission);
                        DialogUtils.showDeniedPermissionDialog(OrderFinishActivity.this, permission);
                    }
                });
    }

    @Override
    public void postResult(int event, String result, int errorCode) {


        // The message is shown for every errorCode, but only 0 reloads the list from the first
        // page.
        PromptToast.showCenterToast(context, result);
        switch (errorCode) {

            case 0:
                onRefresh();
                H_Log.d("tag = postResult");
                break;
            case 1001:

                break;
            case 1002:
                break;
            case 1003:

                break;
            default:
                break;
        }

    }


    /**
     * Requests three location permissions. A grant is only logged, and a denial opens the
     * denied-permission dialog with the caller's listener attached.
     */
    public void checkLocationPermission(final DialogInterface.OnClickListener listener) {
        PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(context,
                new String[]{
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS},
                new PermissionsResultAction() {
                    @Override
                    public void onGranted() {
                        H_Log.d("Permission Granted", "permission=ACCESS_FINE_LOCATION");
                    }

                    @Override
                    public void onDenied(String permission) {
                        H_Log.d("Permission", "permission=" + permission);
                        DialogUtils.showDeniedPermissionDialog(context, permission, listener);
                    }
                });

    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Hands the system's answer to PermissionsManager so that the pending
        // PermissionsResultAction of each request gets its onGranted or onDenied call.
        PermissionsManager.getInstance().notifyPermissionsChange(permissions, grantResults);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void setItemData(String data) {
        getDataFinish();
        if (isRefresh) {
            orderList.clear();
            isRefresh = false;
            hasMore = true;
        }
        // An absent or empty page sets hasMore to false and leaves the rows as they are. Otherwise
        // the page is appended. For example, pages of 10, 10 and 0 orders leave 20 rows with
        // paging stopped.
        if (presenter.getOrderList() == null || presenter.getOrderList().size() == 0) {
            hasMore = false;
        } else {
            orderList.addAll(presenter.getOrderList());
            orderAdapter.notifyDataSetChanged();
        }

    }


    @Override
    protected void getMoreData() {
        // The next page uses the same type and day as the last refresh.
        presenter.getData(type, date);
    }

    @Override
    public void showEmpty() {
        // The rows are cleared as well, so stale orders do not show behind the empty placeholder.
        orderList.clear();
        orderAdapter.notifyDataSetChanged();
        ll_empty.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideEmpty() {
        ll_empty.setVisibility(View.GONE);
    }

    @Override
    public void onOpenRefreshView() {

    }

    @Override
    public void onCloseRefreshView() {

    }

    @Override
    public void onMoreViewResult(OnFragmentUIListener.MoreViewResult result) {

    }


    @Override
    public void onDateSelected(String time) {
        try {
            // Parsing and formatting again stores the day in yyyy-MM-dd form. If parsing throws,
            // date keeps its previous value while the label still shows the new text.
            Date d = DateUtils.stringToDate(time, "yyyy-MM-dd");
            date = DateUtils.dateToString(d, "yyyy-MM-dd");
        } catch (ParseException e) {
            e.printStackTrace();
        }
        tv_time.setText(time);
        // The refresh reads the date field, so it has to run after the assignment above.
        onRefresh();
    }




}
