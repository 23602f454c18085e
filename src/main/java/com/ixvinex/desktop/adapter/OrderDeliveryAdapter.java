/*
 * RecyclerView adapter for the list of orders awaiting delivery, with one OrderViewHolder row per
 * order. The adapter holds the caller's list object itself rather than a copy, so changes the
 * caller makes to that list show up after the caller notifies the adapter.
 */
package com.ixvinex.desktop.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixvinex.desktop.bean.Order;
import com.ixvinex.desktop.viewholder.OrderViewHolder;
import com.ixvinex.framework.viewholder.BaseViewHolder;

import java.util.List;

/**
 * 待配送 订单列表 Adapter
 */
public class OrderDeliveryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    //返回头部
    public static final int TYPE_HEADER = 0;
    //返回广告
    public static final int TYPE_ADVERT = 1;
    //返回Item
    public static final int TYPE_ITEM = 2;
    private Context context;
    private LayoutInflater inflater;
    /**
     * This is the same list instance passed to the constructor, and its size sets the row count.
     */
    private List<Order> dataBeans;

    public OrderDeliveryAdapter(Context context, List<Order> dataBeans) {
        this.context = context;
        this.dataBeans = dataBeans;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Only TYPE_ITEM reaches this switch, because getItemViewType never returns TYPE_HEADER or
        // TYPE_ADVERT.
        switch (viewType) {
            case TYPE_ITEM:
                View itemView = inflater.inflate(OrderViewHolder.LAYOUT_ID, parent, false);
                return new OrderViewHolder(itemView);
            default:
                return null;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The position maps straight to a list index from 0 to size minus 1, and the holder also
        // receives it as the row number.
        if (holder instanceof OrderViewHolder) {
            ((OrderViewHolder) holder).loadData(dataBeans.get(position), position);
        }
    }

    @Override
    public int getItemCount() {
        return dataBeans.size();
    }

    /**
     * Every row returns TYPE_ITEM, so all positions share one recycled holder pool.
     */
    @Override
    public int getItemViewType(int position) {
        return TYPE_ITEM;
    }

}
