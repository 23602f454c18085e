/*
 * RecyclerView adapter for the list of orders whose delivery has finished, with one
 * FinishOrderViewHolder per order in the caller's list. Unlike the other order adapters, it hands
 * its context to each holder it creates. getItemViewType always returns TYPE_ITEM, which is the
 * only case onCreateViewHolder builds.
 */
package com.ixvinex.desktop.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixvinex.desktop.bean.Order;
import com.ixvinex.desktop.viewholder.FinishOrderViewHolder;
import com.ixvinex.framework.viewholder.BaseViewHolder;

import java.util.List;

/**
 * 配送结束 订单列表 Adapter
 */
public class OrderFinishAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int TYPE_ITEM = 2;
    private Context context;
    private LayoutInflater inflater;
    /**
     * This is the caller's list instance, and its size sets how many rows are shown.
     */
    private List<Order> dataBeans;

    public OrderFinishAdapter(Context context, List<Order> dataBeans) {
        this.context = context;
        this.dataBeans = dataBeans;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        switch (viewType) {
            case TYPE_ITEM:
                View itemView = inflater.inflate(FinishOrderViewHolder.LAYOUT_ID, parent, false);
                // The context is passed to the holder alongside the row view.
                return new FinishOrderViewHolder(itemView, context);
            default:
                return null;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The list entry at this position is bound together with the position itself.
        if (holder instanceof FinishOrderViewHolder) {
            ((FinishOrderViewHolder) holder).loadData(dataBeans.get(position), position);
        }
    }

    @Override
    public int getItemCount() {
        return dataBeans.size();
    }

    @Override
    public int getItemViewType(int position) {
        return TYPE_ITEM;
    }

}
