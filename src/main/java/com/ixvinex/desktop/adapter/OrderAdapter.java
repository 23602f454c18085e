/*
 * RecyclerView adapter that shows the goods rows of a single order. Every row is an
 * OrderItemHolder, and each holder receives the whole order plus its row position and picks its
 * goods entry from those.
 */
package com.ixvinex.desktop.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixvinex.desktop.bean.Order;
import com.ixvinex.desktop.viewholder.OrderItemHolder;
import com.ixvinex.framework.viewholder.BaseViewHolder;

/**
 * 订单信息商品 Adapter
 */
public class OrderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * This is the only value getItemViewType returns, so the null default in onCreateViewHolder is
     * never reached.
     */
    public static final int TYPE_ITEM = 2;
    private Context context;
    private LayoutInflater inflater;
    private Order order;

    /**
     * Replacing the order does not notify the RecyclerView, so the caller must call a notify
     * method before the new goods appear.
     */
    public void setOrder(Order order) {
        this.order = order;
    }

    public OrderAdapter(Context context, Order order) {
        this.context = context;
        this.order = order;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        switch (viewType) {
            case TYPE_ITEM:
                // Inflating with attachToRoot false lets the RecyclerView attach the row itself
                // while still applying the parent's layout params.
                View itemView = inflater.inflate(OrderItemHolder.LAYOUT_ID, parent, false);
                return new OrderItemHolder(itemView);
            default:
                return null;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The holder indexes the order's goods by position, which stays within the range reported
        // by getItemCount.
        if (holder instanceof OrderItemHolder) {
            ((OrderItemHolder) holder).loadData(order, position);
        }
    }

    @Override
    public int getItemCount() {
        // There is one row per goods entry, so order and its goodsList must be non-null.
        return order.goodsList.size();
    }

    @Override
    public int getItemViewType(int position) {
        return TYPE_ITEM;
    }

}
