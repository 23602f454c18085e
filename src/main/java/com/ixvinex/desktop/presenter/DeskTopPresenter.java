/*
 * Loads pages of orders with the fixed status "1", posts a status update, confirms a delivery,
 * uploads a position and checks the server for a newer app version. The class serves as both the
 * function listener and the view callback listener. Each view callback forwards to the uiListener
 * set in startModuleFunction and is dropped while that field is null, so startModuleFunction must
 * run before results can reach a view. Paging state is the pageIndex counter: onDoRefresh zeroes
 * it, getData advances it, and a failed later page steps it back. Each successful load replaces
 * orders, which getOrderList returns.
 */
package com.ixvinex.desktop.presenter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alratro.base.log.H_Log;
import com.alratro.base.utils.AppUtil;
import com.ixvinex.consts.NetConstant;
import com.ixvinex.desktop.bean.BasicBean;
import com.ixvinex.desktop.bean.Order;
import com.ixvinex.desktop.bean.OrderListResponseBean;
import com.ixvinex.desktop.bean.OrderRequestBean;
import com.ixvinex.desktop.bean.VersionCheckBean;
import com.ixvinex.desktop.bean.VersionResponseBean;
import com.ixvinex.desktop.behavior.OnFragmentUIListener;
import com.ixvinex.desktop.behavior.OnPendingFragmentUIListener;
import com.ixvinex.desktop.behavior.OnPendingFunctionListener;
import com.ixvinex.desktop.proxy.BasicResponseProxy;
import com.ixvinex.desktop.proxy.OrderListResponseProxy;
import com.ixvinex.desktop.proxy.VersionResponseProxy;
import com.ixvinex.dialog.DialogWarn;
import com.ixvinex.framework.network.HHJ_Http;
import com.ixvinex.framework.presenter.BaseModulePresenter;
import com.ixvinex.login.activity.VersionActivity;
import com.ixvinex.utils.DialogTool;
import com.ixvinex.dialog.PromptToast;
import com.ixvinex.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;

public class DeskTopPresenter extends BaseModulePresenter implements OnPendingFunctionListener, OnPendingFragmentUIListener {
    /**
     * Starts empty, so getOrderList is non-null before the first response; a response whose result
     * is null sets it to null.
     */
    private List<Order> orders;
    /**
     * Last requested page; 0 means nothing has been requested since the last reset, so the next
     * getData asks for page 1.
     */
    private int pageIndex = 0;
    /**
     * Receives all forwarded view callbacks; it stays null until startModuleFunction runs.
     */
    private OnPendingFragmentUIListener uiListener;

    public DeskTopPresenter(Activity context){
        super(context);
        orders = new ArrayList<>();
    }
    @Override
    public List<Order> getOrderList() {
        return this.orders;
    }

    @Override
    public void onDoRefresh(String status,String date) {
        // With the counter back at 0, getData requests page 1, and the page-1 rules in its
        // callbacks apply, such as showing the empty view.
        pageIndex = 0;
        getData();
    }

    @Override
    public void startModuleFunction(OnPendingFragmentUIListener uiListener, String itemid) {
        this.uiListener = uiListener;
    }

    @Override
    public void destroyModule(Activity activity) {

    }

    /**
     * Requests page pageIndex+1 and reports through the forwarding callbacks. The callbacks read
     * pageIndex when they run, not the value that was sent, so they compare against whatever page
     * the counter holds at that moment.
     */
    public void getData() {
        // Incremented before the request, so the first page is 1. A failed later page steps it
        // back in OnGetDataFail.
        pageIndex++;

        OrderRequestBean bean = new OrderRequestBean();
        // Sent as text: after a reset, pageIndex 1 goes out as "1", and pageSize keeps its default
        // "10".
        bean.pageIndex = pageIndex + "";
        // Fixed status filter; q and finishDeliverTime are left unset on the bean.
        bean.status = "1";

        // POSTs the bean as JSON; the proxy calls back with the response bean on success or with a
        // message on failure.
        HHJ_Http.post().bind(context).setUrl(NetConstant.new_api + "distributor/order/getOrders").addJsonParam(JSON.toJSONString(bean)).send(new OrderListResponseProxy() {
            @Override
            public void OnGetDataSuccess(OrderListResponseBean bean) {
                // A null bean is treated as the end of the data. The empty view is shown only when
                // this was page 1.
                if (bean == null) {
                    onMoreViewResult(OnFragmentUIListener.MoreViewResult.NO_MORE);
                    if (pageIndex == 1) {
                        showEmpty();
                    }
                    return;
                }
                // Replaces the list with this page alone. setItemData runs before the emptiness
                // check, so the view is notified even for an empty page.
                orders = bean.result;
                setItemData("");
                // A non-empty page hides the empty view and reports MORE_DATA. For example, page 2
                // returning 0 orders reports NO_MORE and leaves the empty view as it was.
                if (orders != null && orders.size() > 0) {
                    hideEmpty();
                    onMoreViewResult(OnFragmentUIListener.MoreViewResult.MORE_DATA);
                } else {
                    if (pageIndex == 1) {
                        showEmpty();
                    }
                    onMoreViewResult(OnFragmentUIListener.MoreViewResult.NO_MORE);
                }
            }

            @Override
            public void OnGetDataFail(String message) {
                // A failure on page 1 shows the empty view and a toast. A failure on a later page
                // hides the empty view and steps back, so the next load asks for it again.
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

    /**
     * Posts the given status together with requestType "1". Nothing happens on success, and a
     * failure message appears as a centered toast.
     */
    public void changeStatus(String status){
        Map map= new HashMap();
        map.put("status",status);
        map.put("requestType","1");
        String value= JSON.toJSONString(map);
        HHJ_Http.post().bind(context).setUrl(NetConstant.new_api+"/distributor/info/update")
                .addJsonParam(value)
                .send(new BasicResponseProxy() {
                    @Override
                    public void OnGetDataFail(String message) {
                        PromptToast.showCenterToast(context,message);
                    }

                    @Override
                    public void OnGetDataSuccess(BasicBean bean) {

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

    /**
     * Asks the server for the newest version, sending source "5". The update prompt is built only
     * when the returned number is higher than the installed version code.
     */
    public void versionCheck() {
        Map map = new HashMap();
        map.put("source", "5");
        HHJ_Http.post().bind(context).setUrl(NetConstant.new_api + "seller/sys/getSysNewVersion").addJsonParam(JSON.toJSONString(map)).send(new VersionResponseProxy() {
            @Override
            public void OnGetDataSuccess(VersionResponseBean bean) {
                int version = AppUtil.getVersionCode(context);
                // Numeric comparison of the parsed number: "12" against installed code 11 goes on
                // to the dialog, while "11" or "10" returns here.
                if (Integer.parseInt(bean.result.number) <= version) {
                    return;
                }
                dialog(bean.result);
            }

            @Override
            public void OnGetDataFail(String message) {
            }
        });
    }

    /**
     * Builds the update prompt. An isForce of "0" makes the dialog cancelable and lets the cancel
     * button dismiss it; any other value, including null, leaves it non-cancelable and the cancel
     * button does nothing.
     */
    public void dialog(final VersionCheckBean versionBean) {
        Boolean cancelable = false;
        if ("0".equals(versionBean.isForce)) {
            cancelable = true; //非强制
        } else {
            cancelable = false;
        }

        // The body text is a fixed header line followed by the server's update description.
        String content = "更新详情:\n" + versionBean.updateContent;

        DialogWarn dialog = new DialogWarn(context, cancelable, "版本更新提示", content);
        // Confirm opens VersionActivity and passes the download url, the update text and the
        // version number as "url", "info" and "version" extras.
        dialog.getConfirm().setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    Intent versionIntent = new Intent(context, VersionActivity.class);
                    versionIntent.putExtra("url", versionBean.downloadUrl);
                    versionIntent.putExtra("info", versionBean.updateContent);
                    versionIntent.putExtra("version", versionBean.number);
                    context.startActivity(versionIntent);
                } catch (Exception e) {
                    // If the activity cannot be started, the exception message is shown as a toast
                    // and the stack trace is printed.
                    DialogTool.showToast(e.getMessage(), context);
                    e.printStackTrace();
                }
            }
        });
        dialog.getCancel().setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    // Dismissal is gated on the same isForce check that set cancelable, so a
                    // forced update cannot be closed from this button.
                    if ("0".equals(versionBean.isForce)) {
                        dialog.dismiss();
                    }
                } catch (Exception e) {
                    DialogTool.showToast(e.getMessage(), context);
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Confirms delivery for one order. On success it shows a toast and posts a refresh event; on
     * failure it toasts the server message.
     */
    public void orderConfirm(Order order) {
        // A fresh Order with only orderSn copied, so every other field in the request body stays
        // null.
        Order bean=new Order();
        bean.orderSn=order.orderSn;
        HHJ_Http.post().bind(context).setUrl(NetConstant.new_api + "distributor/order/confirmFinish").addJsonParam(JSON.toJSONString(bean)).send(new BasicResponseProxy() {
            @Override
            public void OnGetDataSuccess(BasicBean bean) {
            ToastUtil.showToastResult("确认送达成功");
                // Notifies any default EventBus subscriber to the "action_refresh_orders" tag; the
                // payload is an empty string.
                EventBus.getDefault().post("", "action_refresh_orders");
            }

            @Override
            public void OnGetDataFail(String message) {
                ToastUtil.showToastResult(message);
            }
        });
    }
    /**
     * Posts the two coordinate strings; the arguments are latitude first and longitude second. The
     * outcome is only written to the log.
     */
    public void up_loc(String lat, String lon) {
        Map map= new HashMap();
        map.put("latitude",lat);
        map.put("longitude",lon);
        HHJ_Http.post().bind(context).setUrl(NetConstant.new_api + "distributor/info/recordPosition").addJsonParam(JSON.toJSONString(map)).send(new BasicResponseProxy() {
            @Override
            public void OnGetDataSuccess(BasicBean bean) {
                H_Log.i("位置上传ok");
            }

            @Override
            public void OnGetDataFail(String message) {
                H_Log.e("位置上传fail");
            }
        });
    }
}
