/*
 * View callbacks a presenter drives while loading a list: item data, empty view, load-more
 * outcome, refresh indicator and posted results.
 */
package com.ixvinex.desktop.behavior;

public interface OnFragmentUIListener {
	// 更多的视图回调
	public enum MoreViewResult {
		MORE_DATA, // 还有更多数据
		NO_MORE, // 正确，但是没有更多数据了
		NET_ERROR // 网络错误导致没取得数据
	}

	void setItemData(String s);

	void showEmpty();

	void hideEmpty();

	void postResult(int id, String result, int type);

	void onMoreViewResult(MoreViewResult moreViewResult);

	void onCloseRefreshView();

	void onOpenRefreshView();
}
