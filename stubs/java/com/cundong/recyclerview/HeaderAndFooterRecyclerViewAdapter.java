/*
 * Header and footer views get view types counted up from Integer.MIN_VALUE and kept in two maps,
 * so a type leads back to its view. onCreateViewHolder wraps such a view in a bare ViewHolder,
 * giving it match-parent width when it has no layout params, and hands any other type to the inner
 * adapter. Only inner rows are bound, at position minus the header count. A move in the inner
 * adapter is passed on as a full change.
 */
package com.cundong.recyclerview;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the cundong HeaderAndFooterRecyclerView adapter, written from this project's
 * callers. It shows the header views, then the inner adapter's rows, then the footer views, and
 * passes the inner adapter's change notices on, shifted past the headers.
 */
public class HeaderAndFooterRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final RecyclerView.Adapter innerAdapter;
    private final List<View> headerViews = new ArrayList<>();
    private final List<View> footerViews = new ArrayList<>();
    /**
     * Each header or footer view gets a view type of its own, never used again once it is
     * removed, so a held ViewHolder never shows another view.
     */
    private final SparseArray<View> viewsByType = new SparseArray<>();
    private final Map<View, Integer> typesByView = new HashMap<>();
    private int nextType = Integer.MIN_VALUE;

    public HeaderAndFooterRecyclerViewAdapter(RecyclerView.Adapter innerAdapter) {
        this.innerAdapter = innerAdapter;
        innerAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyItemRangeChanged(positionStart + getHeaderViewsCount(), itemCount);
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                notifyItemRangeChanged(positionStart + getHeaderViewsCount(), itemCount, payload);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart + getHeaderViewsCount(), itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart + getHeaderViewsCount(), itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                notifyDataSetChanged();
            }
        });
    }

    public void addHeaderView(View header) {
        headerViews.add(header);
        assignType(header);
        notifyItemInserted(headerViews.size() - 1);
    }

    public void removeHeaderView(View header) {
        int index = headerViews.indexOf(header);
        if (index >= 0) {
            headerViews.remove(index);
            viewsByType.remove(typesByView.remove(header));
            notifyItemRemoved(index);
        }
    }

    public void addFooterView(View footer) {
        footerViews.add(footer);
        assignType(footer);
        notifyItemInserted(getItemCount() - 1);
    }

    private void assignType(View view) {
        typesByView.put(view, nextType);
        viewsByType.put(nextType, view);
        nextType++;
    }

    /**
     * The first header view, or null when there is none.
     */
    public View getHeaderView() {
        return headerViews.isEmpty() ? null : headerViews.get(0);
    }

    /**
     * The first footer view, or null when there is none.
     */
    public View getFooterView() {
        return footerViews.isEmpty() ? null : footerViews.get(0);
    }

    public int getHeaderViewsCount() {
        return headerViews.size();
    }

    @Override
    public int getItemCount() {
        return headerViews.size() + innerAdapter.getItemCount() + footerViews.size();
    }

    @Override
    public int getItemViewType(int position) {
        int inner = position - headerViews.size();
        if (inner < 0) {
            return typesByView.get(headerViews.get(position));
        }
        if (inner >= innerAdapter.getItemCount()) {
            return typesByView.get(footerViews.get(inner - innerAdapter.getItemCount()));
        }
        return innerAdapter.getItemViewType(inner);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = viewsByType.get(viewType);
        if (view == null) {
            return innerAdapter.onCreateViewHolder(parent, viewType);
        }
        if (view.getLayoutParams() == null) {
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int inner = position - headerViews.size();
        if (inner >= 0 && inner < innerAdapter.getItemCount()) {
            innerAdapter.onBindViewHolder(holder, inner);
        }
    }
}
