/*
 * Paged list screen built on CommTitleActivity. initViews runs once the title layout and subclass
 * content are in place; it wires the RecyclerView and the pull-to-refresh layout and adds an
 * endless-scroll listener. A pull calls onRefreshStarted, which resets paging to page 1 and calls
 * the subclass's onRefresh. Reaching the list end calls onLoadNextPage, which advances pageIndex
 * and calls getMoreData, or shows the end footer once when hasMore is false. Subclasses call
 * getDataFinish after a load to clear isLoading, stop the spinner and reset the footer.
 */
package com.ixvinex.framework.activity;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import com.cundong.recyclerview.EndlessRecyclerOnScrollListener;
import com.cundong.recyclerview.HeaderAndFooterRecyclerViewAdapter;
import com.cundong.recyclerview.RecyclerViewUtils;
import com.ixvinex.R;
import com.ixvinex.framework.layoutmanager.WrapContentLinearLayoutManager;
import com.ixvinex.utils.J_NetUtil;
import com.ixvinex.utils.RecyclerViewStateUtils;
import com.ixvinex.utils.ToastUtil;
import com.ixvinex.views.JRefreshLayout;
import com.ixvinex.views.LoadingFooter;
import com.yalantis.phoenix.PullToRefreshView;

public abstract class BaseRecyclerViewRefreshActivity extends CommTitleActivity {

	protected RecyclerView mRecyclerView;
	protected View mContentView;

	private JRefreshLayout mRefreshLayout;
	private View mEmptyView;

	/**
	 * Nothing in this class sets it to true; while it is true, onRefreshStarted drops
	 * pull-to-refresh requests.
	 */
	protected boolean isLoading = false;
	protected boolean hasMore = true;
	/**
	 * Page number starting at 1: after a refresh it is 1, and the first scroll to the end makes it
	 * 2 before getMoreData runs.
	 */
	protected int pageIndex = 1;

	protected HeaderAndFooterRecyclerViewAdapter mHeaderAndFooterRecyclerViewAdapter;
	protected RecyclerView.Adapter adapter;
	/**
	 * Last connectivity result, so isNetOk shows a toast only when the network goes from up to
	 * down.
	 */
	private boolean wasNetOk = true;
	@Override
	protected void initViews() {
		mRecyclerView = findViewById(R.id.recyclerview_1);
		mRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(this));
		mRecyclerView.setBackgroundColor(Color.WHITE);
		mRecyclerView.addOnScrollListener(scrollListener);
		mRefreshLayout = findViewById(R.id.swiperefreshlayout_refresh);
		mRefreshLayout.setOnRefreshListener(new PullToRefreshView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				onRefreshStarted();
			}
		});
	}

	public void addHeaderView(View header) {
		header.setBackgroundResource(R.drawable.list_selector);
		RecyclerViewUtils.setHeaderView(mRecyclerView, header);
	}

	public void setAdapter(RecyclerView.Adapter adapter) {
		this.adapter = adapter;
		// The wrapper holds header and footer views around the data adapter, and addHeaderView and
		// the footer states rely on it.
		mHeaderAndFooterRecyclerViewAdapter = new HeaderAndFooterRecyclerViewAdapter(adapter);
		mRecyclerView.setAdapter(mHeaderAndFooterRecyclerViewAdapter);
	}

	public void setNormalAdapter(RecyclerView.Adapter adapter) {
		this.adapter = adapter;
		mRecyclerView.setAdapter(adapter);
		// Removing the listener turns paging off: scrolling to the end no longer calls
		// getMoreData.
		mRecyclerView.removeOnScrollListener(scrollListener);
	}

	public void setEmptyView(View v) {
		this.mEmptyView = v;
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		((RelativeLayout) mContentView).addView(mEmptyView, params);
		mEmptyView.setVisibility(View.GONE);
		mEmptyView.setClickable(false);
	}

	public void removeEmptyView() {
		if (mEmptyView != null) {
			((RelativeLayout) mContentView).removeView(mEmptyView);
		}
	}

	public void showEmpty() {
		if (mEmptyView != null) {
			mEmptyView.setVisibility(View.VISIBLE);
		}
	}
	public void hideEmpty() {
		if (mEmptyView != null) {
			// hideEmpty also makes the list visible again, while showEmpty leaves the list's
			// visibility alone.
			mRecyclerView.setVisibility(View.VISIBLE);
			mEmptyView.setVisibility(View.GONE);
		}
	}
	public void onRefreshStarted() {
		if (!isLoading) {
			// Resetting showNomore lets the "no more data" toast appear once again in the new
			// refresh cycle.
			showNomore = true;
			hasMore = true;
			pageIndex = 1;
			onRefresh();
		}
	}

	protected void getDataFinish() {
		isLoading = false;
		if (mRefreshLayout.isRefreshing()) {
			mRefreshLayout.setRefreshing(false);
		}
		showNormalFootView();
	}

	protected void showNormalFootView() {
		RecyclerViewStateUtils.setFooterViewState(mRecyclerView, LoadingFooter.State.Normal);

	}
	protected void showLoadingFootView() {
		RecyclerViewStateUtils.setFooterViewState(this, mRecyclerView, 0, LoadingFooter.State.Loading, null);

	}

	protected void showEndingFootView() {
		RecyclerViewStateUtils.setFooterViewState(BaseRecyclerViewRefreshActivity.this, mRecyclerView, 0,
				LoadingFooter.State.TheEnd, null);

	}

	protected void showErrorFootView() {
		RecyclerViewStateUtils.setFooterViewState(this, mRecyclerView, 0, LoadingFooter.State.NetWorkError, null);
	}

	private boolean showNomore = true;


	private EndlessRecyclerOnScrollListener scrollListener = new EndlessRecyclerOnScrollListener() {
		@Override
		public void onLoadNextPage(View view) {
			super.onLoadNextPage(view);
			LoadingFooter.State state = RecyclerViewStateUtils.getFooterViewState(mRecyclerView);
			// A page is already loading, so a repeated scroll-to-end neither starts another
			// request nor advances pageIndex.
			if (state == LoadingFooter.State.Loading) {
				return;
			}
			// With more pages but no network neither branch runs, so only isNetOk's toast may
			// appear. With no more pages, isNetOk is not evaluated at all.
			if (hasMore && isNetOk()) {

				showLoadingFootView();
				pageIndex++;
				getMoreData();

			} else if (!hasMore && showNomore) {
				// Cleared so that later scrolls to the end stay silent until the next refresh.
				showNomore = false;
				showEndingFootView();
				ToastUtil.showActionResult("没有更多数据", false);
			}
		}
	};
	/**
	 * Example: for checks up, down, down, up, down, the toast shows on the second and fifth only.
	 */
	private boolean isNetOk() {
		boolean isNetOk = J_NetUtil.isNetConnected(this);
		if (!isNetOk) {
			if (wasNetOk) {
				ToastUtil.showActionResult(R.string.network_not_available, false);
			}
		}
		wasNetOk = isNetOk;
		return isNetOk;
	}
	protected abstract void onRefresh();

	protected abstract void getMoreData();

}
