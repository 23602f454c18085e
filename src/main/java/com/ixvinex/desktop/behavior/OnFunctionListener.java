/*
 * Presenter side of a list screen: bind a view, refresh by search text, load more, read orders.
 */
package com.ixvinex.desktop.behavior;

import com.ixvinex.desktop.bean.Order;

import java.util.List;

public interface OnFunctionListener {
    void startModuleFunction(OnFragmentUIListener uiListener, String itemid);

    void onDoRefresh(String search_content);

    void onDoMoreView();

    List<Order> getOrderList();
}
