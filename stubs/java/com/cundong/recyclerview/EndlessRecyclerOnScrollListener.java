package com.cundong.recyclerview;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Stand-in for the cundong EndlessRecyclerOnScrollListener, written from this project's callers:
 * onLoadNextPage(View) is called with the RecyclerView when a scroll that is not upwards shows its
 * last row (a list short enough to need no scrolling never asks for more).
 */
public class EndlessRecyclerOnScrollListener extends RecyclerView.OnScrollListener {

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        if (dy < 0 || (dy == 0 && !recyclerView.canScrollVertically(-1))) {
            return;
        }
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        int itemCount = layoutManager == null ? 0 : layoutManager.getItemCount();
        if (itemCount > 0 && lastVisiblePosition(layoutManager) >= itemCount - 1) {
            onLoadNextPage(recyclerView);
        }
    }

    private static int lastVisiblePosition(RecyclerView.LayoutManager layoutManager) {
        if (layoutManager instanceof LinearLayoutManager) {
            // A footer with nothing to show is 0 px high: at the bottom edge it counts only as completely visible.
            LinearLayoutManager linear = (LinearLayoutManager) layoutManager;
            return Math.max(linear.findLastVisibleItemPosition(), linear.findLastCompletelyVisibleItemPosition());
        }
        return RecyclerView.NO_POSITION;
    }

    /**
     * Called when the last row has scrolled into view. Subclasses load the next page here.
     */
    public void onLoadNextPage(View view) {
    }
}
