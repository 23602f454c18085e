/*
 * Lists orders filtered by a type, sent as status, and a date, sent as finishDeliverTime. It
 * remembers the last type and date so that a change restarts paging at page 1. The class is both
 * the function listener and the view callback listener. startModuleFunction binds the view and
 * also stores a status string. Each view callback forwards to the bound listener and is dropped
 * while it is null. onDoRefresh always requests page 1, while a direct getData call with the same
 * type and date moves to the next page. Each successful page replaces orders.
 */
package com.ixvinex.desktop.presenter;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.ixvinex.consts.NetConstant;
import com.ixvinex.desktop.bean.Order;
import com.ixvinex.desktop.bean.OrderListResponseBean;
import com.ixvinex.desktop.bean.OrderRequestBean;
import com.ixvinex.desktop.behavior.OnPendingFragmentUIListener;
import com.ixvinex.desktop.behavior.OnPendingFunctionListener;
import com.ixvinex.desktop.proxy.OrderListResponseProxy;
import com.ixvinex.framework.network.HHJ_Http;
import com.ixvinex.framework.presenter.BaseModulePresenter;
import com.ixvinex.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class PendingPresenter extends BaseModulePresenter implements OnPendingFunctionListener, OnPendingFragmentUIListener {
    private int maxRequestTime = 2;
    /**
     * Last requested page. The next getData sends this value plus one, unless the type or date
     * changed, in which case it sends page 1.
     */
    private int pageIndex = 0;
    private OnPendingFragmentUIListener uiListener;
    private List<Order> orders;

    private String status;
    private boolean hasGetData = false;

    /**
     * Filter pair of the last request, seeded by the constructor. getData compares against these
     * two values.
     */
    private String type;
    private String date;

    public PendingPresenter(Activity context, String type, String date) {
        super(context);
        orders = new ArrayList<>();
        this.type = type;
        this.date = date;
    }

    /**
     * The next getData compares its type argument to this value, so passing a different type there
     * restarts paging at page 1.
     */
    public void setType(String type) {
        this.type = type;
    }

    @Override
    public List<Order> getOrderList() {
        return this.orders;
    }

    @Override
    public void onDoRefresh(String type,String date) {
        // Zeroing here means a refresh requests page 1 whether or not the type and date changed.
        pageIndex = 0;
        getData(type,date);
    }

    @Override
    public void startModuleFunction(OnPendingFragmentUIListener uiListener, String status) {
        this.uiListener = uiListener;
        this.status = status;
    }

    @Override
    public void destroyModule(Activity activity) {

    }

    public void getData(String type,String date) {
        // Requires this.type and this.date to be non-null, because equals is called on them.
        // Example: after page 2 of type "a", getData("b", d) resets the counter to 0 and stores
        // "b", then requests page 1.
        if (!this.type.equals(type)||!this.date.equals(date)){
            pageIndex=0;
            this.type=type;
            this.date=date;
        }
        // Incremented after the check, so a restart always sends page 1.
        pageIndex++;
        OrderRequestBean bean = new OrderRequestBean();
        bean.pageIndex = pageIndex + "";
        // Type becomes the status filter, and date becomes the finishDeliverTime filter.
        bean.status = type;
        bean.finishDeliverTime=date;
        HHJ_Http.post().bind(context).setUrl(NetConstant.new_api + "distributor/order/getOrders").addJsonParam(JSON.toJSONString(bean)).send(new OrderListResponseProxy() {
            @Override
            public void OnGetDataSuccess(OrderListResponseBean bean) {
                // A null bean counts as the end of the data. The empty view is shown only for page
                // 1.
                if (bean == null) {
                    onMoreViewResult(MoreViewResult.NO_MORE);
                    if (pageIndex == 1) {
                        showEmpty();
                    }
                    return;
                }
                // Replaces the list with this page alone; setItemData is called before the
                // emptiness check.
                orders = bean.result;
                setItemData("");
                // A non-empty page reports MORE_DATA. For example, an empty page 3 reports NO_MORE
                // and leaves the empty view as it was.
                if (orders != null && orders.size() > 0) {
                    hideEmpty();
                    onMoreViewResult(MoreViewResult.MORE_DATA);
                } else {
                    if (pageIndex == 1) {
                        showEmpty();
                    }
                    onMoreViewResult(MoreViewResult.NO_MORE);
                }
            }

            @Override
            public void OnGetDataFail(String message) {
                // A failure on page 1 shows the empty view and a toast. Later pages hide the
                // empty view and step back, so the next load asks for the failed page again.
                if (pageIndex == 1) {
                    showEmpty();
                    ToastUtil.showActionResult(message, false);
                } else {
                    hideEmpty();
                    pageIndex--;
                }
            }
        });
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
    public void onMoreViewResult(MoreViewResult moreViewResult) {
        if (uiListener != null) {
            uiListener.onMoreViewResult(moreViewResult);
        }
    }

    @Override
    public void setItemData(String s) {
        if (uiListener != null) {
            uiListener.setItemData(s);
        }
    }

    @Override
    public void hideEmpty() {
        if (uiListener != null) {
            uiListener.hideEmpty();
        }
    }

    @Override
    public void showEmpty() {
        if (uiListener != null) {
            uiListener.showEmpty();
        }
    }

    @Override
    public void postResult(int id, String result, int type) {
        if (uiListener != null) {
            uiListener.postResult(id, result, type);
        }
    }
}
