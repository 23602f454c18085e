/*
 * RecyclerView adapter for order search results, with one SearchOrderViewHolder row per matching
 * order. The list passed to the constructor is kept by reference, so a new search can refill it
 * and then notify the adapter. getItemViewType always returns TYPE_ITEM, so the header and advert
 * constants never reach onCreateViewHolder.
 */
package com.ixvinex.desktop.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixvinex.desktop.bean.Order;
import com.ixvinex.desktop.viewholder.SearchOrderViewHolder;
import com.ixvinex.framework.viewholder.BaseViewHolder;

import java.util.List;

/**
 * 配送中心 搜索列表 Adapter
 */
public class OrderSearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    //返回头部
    public static final int TYPE_HEADER = 0;
    //返回广告
    public static final int TYPE_ADVERT = 1;
    //返回Item
    public static final int TYPE_ITEM = 2;
    private Context context;
    private LayoutInflater inflater;
    /**
     * This is the caller's list instance, and its size sets the row count.
     */
    private List<Order> dataBeans;

    public OrderSearchAdapter(Context context, List<Order> dataBeans) {
        this.context = context;
        this.dataBeans = dataBeans;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        switch (viewType) {

            case TYPE_ITEM:
                // The row layout comes from the holder's LAYOUT_ID, and attachToRoot false leaves
                // attaching the row to the RecyclerView.
                View itemView = inflater.inflate(SearchOrderViewHolder.LAYOUT_ID, parent, false);
                return new SearchOrderViewHolder(itemView);
            default:
                return null;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // A row at position n shows the nth entry of dataBeans and also receives n.
        if (holder instanceof SearchOrderViewHolder) {
            ((SearchOrderViewHolder) holder).loadData(dataBeans.get(position), position);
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
