/*
 * Behaves as PullToRefreshView, since it only forwards the layout-inflation constructor to it.
 */
package com.ixvinex.views;

import android.content.Context;
import android.util.AttributeSet;

import com.yalantis.phoenix.PullToRefreshView;

/**
 * The lists' pull-to-refresh layout (swiperefreshlayout_refresh).
 */
public class JRefreshLayout extends PullToRefreshView {

    public JRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
