/*
 * Binds one open order with a live countdown into a recycled list row. initAllViews looks up the
 * views and registers this holder as click listener on five of them. It also sets up the nested
 * goods list, a GMT+0 HH:mm:ss formatter and a detach hook. Each loadData resets the row through
 * initItemHolder, which also cancels any running countdown, then fills text, pictures and the
 * goods adapter, and starts a one-second countdown through initCountDown and countDown when
 * restTime is positive. Clicks that pass the 500 ms guard are posted on the default EventBus, each
 * under its own tag.
 */
package com.ixvinex.desktop.viewholder;

import android.app.Activity;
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
import java.util.Date;
import java.util.TimeZone;

import org.simple.eventbus.EventBus;

/**
 * Shares its layout resource with FinishOrderViewHolder; initItemHolder turns on the open-order
 * sections of it.
 */
public class OrderViewHolder extends BaseRecyclerViewHolder {
    public static int LAYOUT_ID = R.layout.item_new_order;

    TextView tv_name, tv_mobile, tv_goods_count,tv_expired,tv_navigation,
            tv_danhao, tv_status, tv_order_num, tv_address,tv_payStatus,tv_beizhu,tv_beizhu1,tv_beizhu2,tv_beizhu3;

    LinearLayout ll_order_deliver,ll_image,ll_danhao1,ll_finish_danhao;
    RelativeLayout rl_beizhu ,rl_finish;
    Button btn_beizhu,btn_send_good;
    RecyclerView recyclerView2;
    private OrderAdapter orderAdapter;
    ImageView iv1,iv2,iv3,iv_right;
    private Order order;
    RelativeLayout rl_goods;
    /**
     * Timer of the current bind. countDown replaces it, each rebind cancels it, and the detach
     * hook cancels it once the Activity is destroyed.
     */
    private CountDownUtil mCountDownUtil;
    private long countDownInterval = 0;
    /**
     * Formats a span of milliseconds as hours, minutes and seconds, using the time zone set in
     * initAllViews.
     */
    private SimpleDateFormat mFormatter;
    /**
     * Position from the latest loadData, stored even when the item is null.
     */
    private int position;

    public OrderViewHolder(View itemView) {
        super(itemView);
    }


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

        tv_navigation = (TextView)convertView.findViewById(R.id.tv_navigation);
        tv_expired = (TextView) convertView.findViewById(R.id.tv_expired);
        rl_goods = (RelativeLayout) convertView.findViewById(R.id.rl_goods);
        iv_right = (ImageView) convertView.findViewById(R.id.iv_right);
        rl_beizhu = (RelativeLayout) convertView.findViewById(R.id.rl_beizhu);
        ll_image = (LinearLayout) convertView.findViewById(R.id.ll_image);
        iv1 = (ImageView) convertView.findViewById(R.id.iv_1);
        iv2 = (ImageView) convertView.findViewById(R.id.iv_2);
        iv3 = (ImageView) convertView.findViewById(R.id.iv_3);
        ll_finish_danhao = (LinearLayout) convertView.findViewById(R.id.ll_finish_danhao);
        ll_danhao1 = (LinearLayout) convertView.findViewById(R.id.ll_danhao1);
        rl_finish = (RelativeLayout) convertView.findViewById(R.id.rl_finish);

        btn_beizhu.setOnClickListener(this);
        btn_send_good.setOnClickListener(this);
        tv_navigation.setOnClickListener(this);
        rl_goods.setOnClickListener(this);
        tv_mobile.setOnClickListener(this);

        recyclerView2 = (RecyclerView)convertView.findViewById(R.id.recyclerView2);
        recyclerView2.setLayoutManager(new WrapContentLinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        order = new Order();
        order.goodsList = new ArrayList<>();
        orderAdapter = new OrderAdapter(context,order);
        recyclerView2.setAdapter(orderAdapter);
        recyclerView2.setNestedScrollingEnabled(false);
        recyclerView2.setItemViewCacheSize(0);
        mFormatter = new SimpleDateFormat("HH:mm:ss");
        // In GMT+0 a Date of N ms reads as the duration N itself, so 3,725,000 ms shows 01:02:05.
        // Spans of 24 h or more wrap, so 25 h shows 01:00:00.
        mFormatter.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
        // A closed screen takes the row off its window: the countdown stops there, so no timer
        // keeps ticking and holding the row, its views and its order. A row only scrolled away
        // stays with its list and keeps counting for when it comes back.
        convertView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // context must be an Activity here, because the cast throws otherwise.
                if (mCountDownUtil != null && ((Activity) context).isDestroyed()) {
                    mCountDownUtil.cancel();
                }
            }
        });
    }

    @Override
    public void loadData(Object data, int position) {
        this.position = position;
        if (data==null){
            return;
        }
        order = (Order)data;
        initItemHolder();

        tv_danhao.setText(order.orderSn);
        tv_address.setText(order.receiverAddress);
        tv_name.setText(order.receiverName);
        tv_mobile.setText(order.receiverPhone);
        tv_goods_count.setText("("+order.goodsNumber+")");

        // rl_beizhu is already visible from initItemHolder, so only the remark text view is
        // toggled here.
        if (order.riderRemark!=null && order.riderRemark.length()>0){
            tv_beizhu.setText(order.riderRemark);
            tv_beizhu.setVisibility(View.VISIBLE);
        }

        if(order.status.equals ("1")){
            ll_order_deliver.setVisibility(View.VISIBLE);
        }

        if (order.riderRemarkPic!=null && order.riderRemarkPic.length()>0){//备注图片
            ll_image.setVisibility(View.VISIBLE);
            String[] strings = order.riderRemarkPic.split(",");
            if (strings.length>0){
                Glide.with(context).load("http://img.shop.example/"+strings[0]).into(iv1);
            }
            if (strings.length>1){
                Glide.with(context).load("http://img.shop.example/"+strings[1]).into(iv2);
            }
            if (strings.length>2){
                Glide.with(context).load("http://img.shop.example/"+strings[2]).into(iv3);
            }
        }

        // restTime holds the milliseconds left and must parse as an int. A value above 0 starts
        // the countdown from it, and a value of 0 or below shows the expired text at once.
        if (Integer.parseInt(order.restTime)>0){
            initCountDown(Long.parseLong(order.restTime));
        }
        if (Integer.parseInt(order.restTime)<=0){
            tv_expired.setText("已过期");
        }
        // The send button's enabled state and confirm background are set again on every bind, so a
        // reused row starts from the same look.
        btn_send_good.setEnabled(true);
        btn_send_good.setBackground(context.getResources().getDrawable(R.drawable.btn_confirm));

        // A fresh adapter per bind, followed by setOrder and notifyDataSetChanged, points the
        // goods list at this order.
        orderAdapter = new OrderAdapter(context,order);
        recyclerView2.setAdapter(orderAdapter);
        orderAdapter.setOrder(order);
        orderAdapter.notifyDataSetChanged();

    }

    long lastEventTime = 0 , currentEventTime = 0;
    int interval = 500;
    @Override
    public void onClick(View v) {
        currentEventTime = System.currentTimeMillis();
        // An ignored click keeps lastEventTime, so taps at 1000, 1300 and 1600 ms let through the
        // first and the third.
        if(currentEventTime - lastEventTime < interval) {
            H_Log.e("------------fastClick-----------ignore");
            return;
        }
        lastEventTime = currentEventTime;
        // The phone click posts only the receiver's phone number, and every other case posts the
        // whole bound order. What each tag then does is left to its subscribers.
        switch (v.getId()) {
            case R.id.btn_beizhu:
                EventBus.getDefault().post(order,"order_beizhu");
                break;
            case R.id.rl_goods:
                EventBus.getDefault().post(order,"toDetail");
                break;
            case R.id.btn_send_goods:
                EventBus.getDefault().post(order,"order_confirm_finish");
                break;
            case R.id.tv_mobile:
                EventBus.getDefault().post(order.receiverPhone,"callPhone");
                break;
            case R.id.tv_navigation:
                EventBus.getDefault().post(order,"navigation");
                break;
        }
    }

    private void initItemHolder(){

        // The timer callbacks read the order field when they fire, and this bind is about to
        // replace that field. A timer left running would write its time into the new order and
        // onto this row's text, so it is cancelled first.
        if (mCountDownUtil!=null){
            mCountDownUtil.cancel();
        }
        // The goods list starts hidden and nothing in this class shows it again; a click on
        // rl_goods posts the order under the detail tag instead.
        recyclerView2.setVisibility(View.GONE);
        ll_order_deliver.setVisibility(View.GONE);
        iv_right.setVisibility(View.VISIBLE);
        tv_beizhu1.setVisibility(View.GONE);
        tv_beizhu2.setVisibility(View.GONE);
        tv_beizhu3.setVisibility(View.GONE);
        tv_beizhu.setVisibility(View.GONE);

        rl_beizhu.setVisibility(View.VISIBLE);
        ll_image.setVisibility(View.GONE);
        ll_finish_danhao.setVisibility(View.GONE);
        rl_finish.setVisibility(View.GONE);

        tv_beizhu.setVisibility(View.GONE);
        iv1.setImageResource(R.drawable.img_default);
        iv2.setImageResource(R.drawable.img_default);
        iv3.setImageResource(R.drawable.img_default);

    }

    /**
     * Builds the timer and stores it in mCountDownUtil without starting it, so this must run
     * before start is called on the field. Each tick shows the time left behind the countdown
     * label, and at the end the expired text replaces it.
     */
    private void countDown(long millisInFuture, long countDownInterval) {
        mCountDownUtil = CountDownUtil.getCountDownTimer()
                .setMillisInFuture(millisInFuture)
                .setCountDownInterval(countDownInterval)
                .setTickDelegate(new CountDownUtil.TickDelegate() {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        String temp = mFormatter.format(new Date(millisUntilFinished));
                        // The remaining ms are written back into the Order, and 0 once it ends.
                        // Binding the same Order again then resumes from the time left, not from
                        // the starting value.
                        order.restTime = millisUntilFinished+"";
                        tv_expired.setText("倒计时："+temp);
                    }
                })
                .setFinishDelegate(new CountDownUtil.FinishDelegate() {
                    @Override
                    public void onFinish() {
                        order.restTime = "0";
                        tv_expired.setText("已过期");
                    }
                });
    }

    /**
     * The start time is shown at once with no label and stays until the first tick overwrites it.
     * The timer is then built with a fixed 1000 ms step and started, so for 90,000 ms the view
     * first reads 00:01:30.
     */
    public void initCountDown(long millisInFuture) {
        //设置间隔时间
        this.countDownInterval = 1000;//设置间隔时间1s
        //格式化开始时间
        String temp = mFormatter.format(new Date(millisInFuture));
        tv_expired.setText(temp);
        //创建计时器
        countDown((millisInFuture), countDownInterval);
        mCountDownUtil.start();
    }

}
