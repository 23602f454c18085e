/*
 * Searches orders by free text. onDoRefresh resets paging, and getData posts the text as q to the
 * same order-list endpoint that the other presenters use. The class is both the function listener
 * and the view callback listener. After the view binds with startModuleFunction, each view
 * callback forwards to it; callbacks arriving while it is null are dropped. Each successful page
 * replaces orders, which getOrderList returns. orderConfirm confirms delivery for one order and
 * broadcasts a refresh event. It holds a plain Context instead of extending BaseModulePresenter.
 */
package com.ixvinex.desktop.presenter;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.ixvinex.consts.NetConstant;
import com.ixvinex.desktop.bean.BasicBean;
import com.ixvinex.desktop.bean.Order;
import com.ixvinex.desktop.bean.OrderListResponseBean;
import com.ixvinex.desktop.bean.OrderRequestBean;
import com.ixvinex.desktop.behavior.OnFragmentUIListener;
import com.ixvinex.desktop.behavior.OnFunctionListener;
import com.ixvinex.desktop.proxy.BasicResponseProxy;
import com.ixvinex.desktop.proxy.OrderListResponseProxy;
import com.ixvinex.framework.network.HHJ_Http;
import com.ixvinex.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;

public class OrderSearchPresenter implements OnFunctionListener, OnFragmentUIListener {

    /**
     * Starts empty; each successful response replaces it, including with null when the response
     * has no result list.
     */
    private List<Order> orders;
    private int maxRequestTime = 2;
    /**
     * Starts at 0, so the first getData call requests page 1.
     */
    private int pageIndex;
    private Context context;
    private OnFragmentUIListener uiListener;
    /**
     * Text from the latest getData call; it starts as an empty string.
     */
    String search_content = "";

    public OrderSearchPresenter(Context context){
        this.context = context;
        orders = new ArrayList<Order>();
    }

    @Override
    public void setItemData(String s) {
        if (uiListener != null) {
            uiListener.setItemData(s);
        }
    }

    @Override
    public void showEmpty() {
        if (uiListener != null) {
            uiListener.showEmpty();
        }
    }

    @Override
    public void hideEmpty() {
        if (uiListener != null) {
            uiListener.hideEmpty();
        }
    }

    @Override
    public void postResult(int id, String result, int type) {
        if (uiListener != null) {
            uiListener.postResult(id, result, type);
        }
    }

    @Override
    public void onMoreViewResult(MoreViewResult moreViewResult) {
        if (uiListener != null) {
            uiListener.onMoreViewResult(moreViewResult);
        }
    }

    @Override
    public void onOpenRefreshView() {
        if (uiListener != null) {
            uiListener.onOpenRefreshView();
        }
    }

    @Override
    public void onCloseRefreshView() {
        if (uiListener != null) {
            uiListener.onCloseRefreshView();
        }
    }

    @Override
    public void startModuleFunction(OnFragmentUIListener uiListener, String itemid) {
        this.uiListener = uiListener;
    }

    @Override
    public void onDoRefresh(String search_content) {
        // Back to 0 so the next request is page 1, which lets the page-1 branches show the empty
        // view or a toast.
        pageIndex = 0;
        getData(search_content);
    }

    @Override
    public void onDoMoreView() {

    }

    @Override
    public List<Order> getOrderList() {
        return orders;
    }

    /**
     * Stores the search text, advances the page and sends the text as q. Status is not set, so the
     * request filters by text only.
     */
    public void getData(String search_content){
        this.search_content = search_content;
        pageIndex++;

        OrderRequestBean bean = new OrderRequestBean();
        // For example, the first call after a refresh sends "1"; pageSize keeps its default "10".
        bean.pageIndex = pageIndex + "";
        bean.q = search_content;

        HHJ_Http.post().bind(context).setUrl(NetConstant.new_api + "distributor/order/getOrders").addJsonParam(JSON.toJSONString(bean)).send(new OrderListResponseProxy() {
            @Override
            public void OnGetDataSuccess(OrderListResponseBean bean) {
                // A null bean means no more data. The empty view appears only for page 1.
                if (bean == null){
                    onMoreViewResult(MoreViewResult.NO_MORE);
                    if (pageIndex == 1) {
                        showEmpty();
                    }
                    return;
                }
                // Replaces the list with this page alone; the view is notified before the
                // emptiness check.
                orders = bean.result;
                setItemData("");
                // A non-empty page reports MORE_DATA. An empty later page reports NO_MORE without
                // touching the empty view.
                if (orders != null && orders.size()>0){
                    hideEmpty();
                    onMoreViewResult(MoreViewResult.MORE_DATA);
                } else {
                    if (pageIndex == 1){
                        showEmpty();
                    }
                    onMoreViewResult(MoreViewResult.NO_MORE);
                }
            }

            @Override
            public void OnGetDataFail(String message) {
                // A failure on page 1 shows the empty view and a toast. Later pages hide the
                // empty view and step back, so the next load asks for the failed page again.
                if (pageIndex == 1){
                    showEmpty();
                    ToastUtil.showActionResult(message,false);
                } else {
                    hideEmpty();
                    pageIndex--;
                }
            }
        });
    }
    /**
     * Sends a new Order carrying only orderSn. On success it toasts and posts an empty event
     * tagged "action_refresh_orders" on the default EventBus; on failure it toasts the message.
     */
    public void orderConfirm(Order order){
        Order bean=new Order();
        bean.orderSn=order.orderSn;
        HHJ_Http.post().bind(context).setUrl(NetConstant.new_api + "distributor/order/confirmFinish").addJsonParam(JSON.toJSONString(bean)).send(new BasicResponseProxy() {
            @Override
            public void OnGetDataSuccess(BasicBean bean) {
                ToastUtil.showToastResult("确认送达成功");
                EventBus.getDefault().post("", "action_refresh_orders");
            }

            @Override
            public void OnGetDataFail(String message) {
                ToastUtil.showToastResult(message);
            }
        });
    }
}
