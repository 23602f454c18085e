/*
 * Binds one order to a reused list row and runs its remaining-time countdown. initAllViews looks
 * up the row's widgets and sets up an empty nested goods list. loadData, called on each bind,
 * first resets every view it may toggle through initItemHolder, then fills the row from the Order:
 * remark text, up to three remark images, status-dependent sections and the countdown. The
 * countdown is a CountDownUtil timer that initCountDown builds through countDown and then starts,
 * and initItemHolder cancels it on the next bind. Clicks on the remark, send, navigation and phone
 * views are throttled and forwarded as EventBus posts.
 */
package com.ixvinex.desktop.viewholder;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.alratro.base.log.H_Log;
import com.ixvinex.R;
import com.ixvinex.desktop.adapter.OrderAdapter;
import com.ixvinex.desktop.bean.Order;
import com.ixvinex.framework.layoutmanager.WrapContentLinearLayoutManager;
import com.ixvinex.framework.viewholder.BaseRecyclerViewHolder;
import com.ixvinex.utils.CountDownUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.TimeZone;

import org.simple.eventbus.EventBus;

public class SearchOrderViewHolder extends BaseRecyclerViewHolder {
    /**
     * Row layout that the widget ids looked up in initAllViews belong to.
     */
    public static int LAYOUT_ID = R.layout.item_new_order;
    TextView tv_payStatus, tv_address, tv_name, tv_order_num, tv_mobile, tv_beizhu1, tv_beizhu2, tv_beizhu3, tv_beizhu, tv_status, tv_goods_count, tv_navigation, tv_danhao, tv_expired, tv_danhao2;
    RecyclerView recyclerView2;
    LinearLayout ll_order_deliver, ll_image, ll_finish_danhao, ll_danhao1, ll_peisong, ll_customer;
    ImageView iv1, iv2, iv3;
    Button btn_beizhu, btn_send_good;
    RelativeLayout rl_beizhu, rl_finish;
    /**
     * Adapter for the nested goods list; loadData replaces it with a new one on every bind.
     */
    private OrderAdapter orderAdapter;
    /**
     * Order currently bound to the row. It starts as an empty placeholder so the first adapter has
     * data, and onClick posts whichever order is current.
     */
    private Order order;
    private int position;
    /**
     * Timer for the bound order, kept in a field so initItemHolder can cancel it when the row is
     * rebound.
     */
    private CountDownUtil mCountDownUtil;
    /**
     * Formats a remaining duration in milliseconds as hours, minutes and seconds, for example
     * 3,661,000 ms as 01:01:01.
     */
    private SimpleDateFormat mFormatter;
    /**
     * Tick interval in milliseconds, set to 1000 by initCountDown before the timer is built.
     */
    private long countDownInterval = 0;

    public SearchOrderViewHolder(View view) {
        super(view);
    }

    /**
     * Looks up every widget from convertView and wires click handling; loadData and the helpers
     * below rely on every reference set here.
     */
    @Override
    public void initAllViews() {
        tv_payStatus = (TextView) convertView.findViewById(R.id.tv_payStatus);
        tv_address = (TextView) convertView.findViewById(R.id.tv_address);
        tv_name = (TextView) convertView.findViewById(R.id.tv_name);
        tv_order_num = (TextView) convertView.findViewById(R.id.tv_order_num);
        tv_mobile = (TextView) convertView.findViewById(R.id.tv_mobile);
        tv_beizhu1 = (TextView) convertView.findViewById(R.id.tv_beizhu1);
        tv_beizhu2 = (TextView) convertView.findViewById(R.id.tv_beizhu2);
        tv_beizhu3 = (TextView) convertView.findViewById(R.id.tv_beizhu3);
        tv_beizhu = (TextView) convertView.findViewById(R.id.tv_beizhu);
        tv_danhao = (TextView) convertView.findViewById(R.id.tv_danhao);
        tv_status = (TextView) convertView.findViewById(R.id.tv_status);
        tv_goods_count = (TextView) convertView.findViewById(R.id.tv_good_count);
        ll_order_deliver = (LinearLayout) convertView.findViewById(R.id.ll_order_deliver);

        btn_beizhu = (Button) convertView.findViewById(R.id.btn_beizhu);
        btn_send_good = (Button) convertView.findViewById(R.id.btn_send_goods);
        tv_navigation = (TextView) convertView.findViewById(R.id.tv_navigation);
        tv_expired = (TextView) convertView.findViewById(R.id.tv_expired);
        rl_beizhu = (RelativeLayout) convertView.findViewById(R.id.rl_beizhu);
        ll_image = (LinearLayout) convertView.findViewById(R.id.ll_image);
        iv1 = (ImageView) convertView.findViewById(R.id.iv_1);
        iv2 = (ImageView) convertView.findViewById(R.id.iv_2);
        iv3 = (ImageView) convertView.findViewById(R.id.iv_3);
        ll_finish_danhao = (LinearLayout) convertView.findViewById(R.id.ll_finish_danhao);

        ll_danhao1 = (LinearLayout) convertView.findViewById(R.id.ll_danhao1);
        rl_finish = (RelativeLayout) convertView.findViewById(R.id.rl_finish);
        ll_peisong = (LinearLayout) convertView.findViewById(R.id.ll_peisong);
        ll_customer = (LinearLayout) convertView.findViewById(R.id.ll_customer);
        tv_danhao2 = (TextView) convertView.findViewById(R.id.tv_danhao2);

        // These four views all route to onClick, which uses the view id to choose the event.
        btn_beizhu.setOnClickListener(this);
        btn_send_good.setOnClickListener(this);
        tv_navigation.setOnClickListener(this);
        tv_mobile.setOnClickListener(this);



        recyclerView2 = (RecyclerView) convertView.findViewById(R.id.recyclerView2);
        // Wrap-content layout manager so the nested list sizes itself to its items inside the row.
        recyclerView2.setLayoutManager(new WrapContentLinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        // Placeholder order with an empty goods list, so the adapter has nothing to draw before
        // the first bind.
        order = new Order();
        order.goodsList = new ArrayList<>();
        orderAdapter = new OrderAdapter(context, order);
        recyclerView2.setAdapter(orderAdapter);
        // The outer list does the scrolling, and no off-screen goods views are kept cached.
        recyclerView2.setNestedScrollingEnabled(false);
        recyclerView2.setItemViewCacheSize(0);


        // In the UTC zone a duration formats as elapsed time instead of being shifted by the
        // device's offset. HH only covers 0 to 23, so the day count is dropped: 25 hours shows as
        // 01:00:00.
        mFormatter = new SimpleDateFormat("HH:mm:ss");
        mFormatter.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
    }


    /**
     * Stores the position, then fills the row from entity. A null entity returns before the reset,
     * so the row keeps whatever it showed before.
     */
    @Override
    public void loadData(Object entity, int position) {
        this.position = position;
        if (entity == null) {
            return;
        }
        order = (Order) entity;

        // The row is reused, and the steps below only switch views on. Without this reset, a
        // previous order's remark, images or finished layout would stay visible.
        initItemHolder();
        tv_danhao.setText(order.orderSn);
        tv_address.setText(order.receiverAddress);
        tv_name.setText(order.receiverName);
        tv_mobile.setText(order.receiverPhone);
        // Shows the goods count in parentheses, so 3 becomes "(3)".
        tv_goods_count.setText("("+order.goodsNumber+")");
        // The remark view is shown only for a non-empty remark; the reset has already hidden it.
        if (order.riderRemark != null && order.riderRemark.length()>0){
            tv_beizhu.setText(order.riderRemark);
            tv_beizhu.setVisibility(View.VISIBLE);
        }
        if (order.riderRemarkPic != null && order.riderRemarkPic.length()>0){
            ll_image.setVisibility(View.VISIBLE);
            // Comma-separated picture names, each loaded with a fixed prefix. Only the first three
            // are shown. For "a.jpg,b.jpg", iv1 and iv2 load and iv3 keeps the placeholder from
            // the reset.
            String[] split = order.riderRemarkPic.split(",");
            if (split.length>0){
                Glide.with(context).load("http://img.example/"+ split[0]).into(iv1);
            }
            if (split.length>1){
                Glide.with(context).load("http://img.example/"+ split[1]).into(iv2);
            }
            if (split.length>2){
                Glide.with(context).load("http://img.example/"+ split[2]).into(iv3);
            }
        }

              // Status "1" shows the delivery section.
              if (order.status.equals("1")) {
            ll_order_deliver.setVisibility(View.VISIBLE);
        }

        // Parsed as int, so restTime must fit an int (at most about 24.8 days in ms).
        if (Integer.parseInt(order.restTime) > 0) {
            // A positive time starts a countdown that ticks every second. Zero or a negative value
            // skips it, and the next check sets the expired text at once.
            initCountDown(Long.parseLong(order.restTime));
        }

        if (Integer.parseInt(order.restTime) <= 0) {
            tv_expired.setText("已过期");
        }

        // The send button is reset to enabled, with the confirm background, on every bind.
        btn_send_good.setEnabled(true);
        btn_send_good.setBackground(context.getResources().getDrawable(
                R.drawable.btn_confirm));

                // Status "2" switches to the finished layout. It shows the second order-number row
                // and the finished section, and hides delivery, customer and the first
                // order-number row.
                if (order.status.equals("2")) {
                    ll_finish_danhao.setVisibility(View.VISIBLE);
                    ll_peisong.setVisibility(View.GONE);
                    ll_customer.setVisibility(View.GONE);
                    tv_danhao2.setText(order.orderSn);
                    rl_finish.setVisibility(View.VISIBLE);
                    ll_danhao1.setVisibility(View.GONE);
                }

        // A new adapter bound to this order replaces the previous one, so the nested list shows
        // this order's goods.
        orderAdapter = new OrderAdapter(context, order);
        recyclerView2.setAdapter(orderAdapter);
        orderAdapter.setOrder(order);
        orderAdapter.notifyDataSetChanged();
    }


    /**
     * Click throttle state: time of the last accepted click, and the minimum gap in milliseconds.
     */
    long lastEventTime = 0;
    long currentEventTime = 0;
    int interval = 500;

    /**
     * Drops a click that comes within 500 ms of the last accepted one. The gap is measured from
     * the last accepted click, so clicks at 1000, 1300 and 1600 ms give accept, ignore, accept. An
     * accepted click posts to the default EventBus under a tag chosen by view id; the phone view
     * posts only the number.
     */
    @Override
    public void onClick(View v) {
        currentEventTime = System.currentTimeMillis();
        if (currentEventTime-lastEventTime<interval){
            H_Log.e("------------fastClick-----------ignore");
            return;
        }

        lastEventTime = currentEventTime;
        switch (v.getId()) {
            case R.id.btn_beizhu:
                EventBus.getDefault().post(order, "order_beizhu_s");
                break;
            case R.id.btn_send_goods:
                EventBus.getDefault().post(order, "order_confirm_finish_s");
                break;
            case R.id.tv_navigation:
                EventBus.getDefault().post(order, "navigation");
                break;
            case R.id.tv_mobile:
                EventBus.getDefault().post(order.receiverPhone, "callPhone_s");
                break;

        }
    }


    /**
     * Cancels any running countdown and resets every view that loadData may toggle. Delivery,
     * remark texts, images and finished sections are hidden; the goods list, remark area, first
     * order-number row, delivery and customer sections are shown.
     */
    private void initItemHolder() {
        if (mCountDownUtil != null) {
            mCountDownUtil.cancel();
        }
        recyclerView2.setVisibility(View.VISIBLE);
        ll_order_deliver.setVisibility(View.GONE);
        tv_beizhu1.setVisibility(View.GONE);
        tv_beizhu2.setVisibility(View.GONE);
        tv_beizhu3.setVisibility(View.GONE);
        tv_beizhu.setVisibility(View.GONE);
        rl_beizhu.setVisibility(View.VISIBLE);
        ll_image.setVisibility(View.GONE);
        ll_finish_danhao.setVisibility(View.GONE);
        ll_danhao1.setVisibility(View.VISIBLE);
        ll_peisong.setVisibility(View.VISIBLE);
        rl_finish.setVisibility(View.GONE);
        ll_customer.setVisibility(View.VISIBLE);
        tv_beizhu.setVisibility(View.GONE);
        // Resets the three images to the placeholder so an order with fewer pictures does not show
        // the previous order's images.
        iv1.setImageResource(R.drawable.img_default);
        iv2.setImageResource(R.drawable.img_default);
        iv3.setImageResource(R.drawable.img_default);
    }

    /**
     * Builds the timer without starting it and stores it in mCountDownUtil, so the next bind can
     * cancel it. Each tick writes the formatted remaining time after a label, and finishing writes
     * the expired text.
     */
    private void countDown(long overTime, long countDownInterval){

        mCountDownUtil = CountDownUtil.getCountDownTimer()
                .setMillisInFuture(overTime)
                .setCountDownInterval(countDownInterval)
                .setTickDelegate(new CountDownUtil.TickDelegate() {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        String format = mFormatter.format(millisUntilFinished);
                        tv_expired.setText("倒计时：" + format);
                    }
                }).setFinishDelegate(new CountDownUtil.FinishDelegate() {
                    @Override
                    public void onFinish() {
                        tv_expired.setText("已过期");
                    }
                });
    }
    /**
     * Writes the remaining time at once so the label is not stale until the first tick, then
     * builds and starts a one-second timer. start must come after countDown, because countDown
     * assigns mCountDownUtil.
     */
    public void initCountDown(long remainTime) {
        countDownInterval = 1000;
        String str = mFormatter.format(remainTime);
        tv_expired.setText(str);
        countDown(remainTime, countDownInterval);
        mCountDownUtil.start();
    }


}
