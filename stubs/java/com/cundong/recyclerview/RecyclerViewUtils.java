package com.cundong.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Stand-in for the cundong RecyclerViewUtils, written from this project's callers: puts the one
 * header view on a RecyclerView whose adapter is a HeaderAndFooterRecyclerViewAdapter, replacing
 * the one it had.
 */
public class RecyclerViewUtils {

    public static void setHeaderView(RecyclerView recyclerView, View view) {
        HeaderAndFooterRecyclerViewAdapter adapter = wrapper(recyclerView);
        if (adapter.getHeaderView() == view) {
            return;
        }
        if (adapter.getHeaderView() != null) {
            adapter.removeHeaderView(adapter.getHeaderView());
        }
        adapter.addHeaderView(view);
    }

    private static HeaderAndFooterRecyclerViewAdapter wrapper(RecyclerView recyclerView) {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (!(adapter instanceof HeaderAndFooterRecyclerViewAdapter)) {
            throw new IllegalStateException("the RecyclerView's adapter is not a HeaderAndFooterRecyclerViewAdapter");
        }
        return (HeaderAndFooterRecyclerViewAdapter) adapter;
    }
}
