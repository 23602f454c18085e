/*
 * Binds one finished order into a recycled list row. initAllViews looks up the row's views once
 * and gives the nested goods list an adapter over a blank order. On each bind, loadData first
 * resets every section through initItemHolder, then fills the text and turns on only the remark,
 * deliver and picture parts this order calls for. It ends by giving the goods list a new adapter
 * for the order. The view fields are state shared by these methods, so loadData relies on
 * initAllViews having run first, and onClick drops any click that comes within 500 ms of the last
 * accepted one.
 */
package com.ixvinex.desktop.viewholder;

import android.content.Context;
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

import java.util.ArrayList;

public class FinishOrderViewHolder extends BaseRecyclerViewHolder {
    /**
     * Same layout resource as OrderViewHolder; this holder shows a different set of its sections.
     */
    public static int LAYOUT_ID = R.layout.item_new_order;

    TextView tv_name, tv_mobile, tv_goods_count,tv_expired,tv_navigation,
            tv_danhao,tv_danhao2, tv_status, tv_order_num, tv_address,tv_payStatus,tv_beizhu,tv_beizhu1,tv_beizhu2,tv_beizhu3;

    LinearLayout ll_order_deliver,ll_image,ll_peisong,ll_customer,ll_danhao1,ll_finish_danhao;
    RelativeLayout rl_beizhu ,rl_finish;
    Button btn_beizhu,btn_send_good;
    RecyclerView recyclerView2;
    private OrderAdapter orderAdapter;
    ImageView iv1,iv2,iv3;
    private Order order;

    /**
     * The stored context feeds the nested list's layout manager, its adapters and the Glide image
     * loads.
     */
    public FinishOrderViewHolder(View itemView, Context context) {
        super(itemView);
        this.context = context;
    }


    /**
     * Runs once per holder, before any bind, and each lookup expects the layout to carry that id.
     * The goods list starts with an adapter over an empty goods list, so it has an adapter before
     * the first loadData.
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

        tv_navigation = (TextView)convertView.findViewById(R.id.tv_navigation);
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

        recyclerView2 = (RecyclerView)convertView.findViewById(R.id.recyclerView2);
        recyclerView2.setLayoutManager(new WrapContentLinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        order = new Order();
        order.goodsList = new ArrayList<>();
        orderAdapter = new OrderAdapter(context,order);
        recyclerView2.setAdapter(orderAdapter);
        // With nested scrolling off, the goods list does not scroll on its own inside the outer
        // list. A cache size of 0 keeps no off-screen goods rows in reserve.
        recyclerView2.setNestedScrollingEnabled(false);
        recyclerView2.setItemViewCacheSize(0);

    }

    /**
     * A null item returns before the reset and leaves the row as the last bind left it. Otherwise
     * the reset runs first and every later step only turns sections on, so nothing shown for a
     * previous order on this recycled row carries over.
     */
    @Override
    public void loadData(Object data, int position) {
        if (data==null){
            return;
        }
        order = (Order)data;
        initItemHolder();

        tv_danhao.setText(order.orderSn);
        tv_danhao2.setText(order.orderSn);
        tv_address.setText(order.receiverAddress);
        tv_name.setText(order.receiverName);
        tv_mobile.setText(order.receiverPhone);
        // The count is shown in brackets, so a goodsNumber of 3 reads "(3)".
        tv_goods_count.setText("("+order.goodsNumber+")");

        // The remark block and its text stay hidden for a null or empty remark.
        if (order.riderRemark!=null && order.riderRemark.length()>0){
            rl_beizhu.setVisibility(View.VISIBLE);
            tv_beizhu.setText(order.riderRemark);
            tv_beizhu.setVisibility(View.VISIBLE);
        }

        // The deliver section appears only for status "1"; for any other status it stays hidden
        // from the reset.
        if(order.status.equals ("1")){
            ll_order_deliver.setVisibility(View.VISIBLE);
        }

        if (order.riderRemarkPic!=null && order.riderRemarkPic.length()>0){//备注图片
            ll_image.setVisibility(View.VISIBLE);
            // Only the first three comma-separated names are loaded, and any beyond the third are
            // ignored. For example, "a,b" fills iv1 and iv2 and leaves iv3 with the placeholder.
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

        // A fresh adapter per bind, followed by setOrder and notifyDataSetChanged, makes the goods
        // list draw this order's goods rather than a prior order's.
        orderAdapter = new OrderAdapter(context,order);
        recyclerView2.setAdapter(orderAdapter);
        orderAdapter.setOrder(order);
        orderAdapter.notifyDataSetChanged();

    }

    /**
     * Times of the last accepted click and of the current one, in ms. The start value is 0, so the
     * first click always passes.
     */
    long lastEventTime = 0 , currentEventTime = 0;
    int interval = 500;
    @Override
    public void onClick(View v) {
        currentEventTime = System.currentTimeMillis();
        // An ignored click does not move lastEventTime, so taps at 1000, 1300 and 1600 ms let
        // through the first and the third, since 1600 - 1000 = 600.
        if(currentEventTime - lastEventTime < interval) {
            H_Log.e("------------fastClick-----------ignore");
            return;
        }
        lastEventTime = currentEventTime;
        switch (v.getId()) {

        }
    }

    /**
     * Sets the finished-order layout. The order-number row and the finish block are shown. The
     * deliver, remark, image, delivery and customer sections are hidden, and the pictures go back
     * to the placeholder.
     */
    private void initItemHolder(){

        ll_order_deliver.setVisibility(View.GONE);
        tv_beizhu1.setVisibility(View.GONE);
        tv_beizhu2.setVisibility(View.GONE);
        tv_beizhu3.setVisibility(View.GONE);
        tv_beizhu.setVisibility(View.GONE);

        rl_beizhu.setVisibility(View.GONE);
        ll_image.setVisibility(View.GONE);
        ll_finish_danhao.setVisibility(View.VISIBLE);
        ll_danhao1.setVisibility(View.GONE);
        ll_peisong.setVisibility(View.GONE);
        rl_finish.setVisibility(View.VISIBLE);

        ll_customer.setVisibility(View.GONE);
        // The placeholders go back before any Glide load. A row that showed three pictures for an
        // earlier order and now gets one picture keeps the placeholder in the other two.
        iv1.setImageResource(R.drawable.img_default);
        iv2.setImageResource(R.drawable.img_default);
        iv3.setImageResource(R.drawable.img_default);
    }


}
