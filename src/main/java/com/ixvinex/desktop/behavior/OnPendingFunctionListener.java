/*
 * Like OnFunctionListener, but refresh takes a type and a date, and there is no load-more method.
 */
package com.ixvinex.desktop.behavior;

import com.ixvinex.desktop.bean.Order;

import java.util.List;

public interface OnPendingFunctionListener {
    void startModuleFunction(OnPendingFragmentUIListener uiListener, String itemid);

    void onDoRefresh(String type,String date);

    List<Order> getOrderList();
}
