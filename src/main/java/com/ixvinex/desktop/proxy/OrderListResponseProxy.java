package com.ixvinex.desktop.proxy;

import com.alibaba.fastjson.JSONObject;
import com.alratro.base.network.request.MageRequest;
import com.ixvinex.desktop.bean.OrderListResponseBean;
import com.ixvinex.framework.network.HHJ_ResponseProxy;

import org.json.JSONException;

/**
 * Works like the other proxies, but if the typed parse throws, it reads the raw JSON as a fallback
 * before it calls OnGetDataFail.
 */
public abstract class OrderListResponseProxy extends HHJ_ResponseProxy {

    @Override
    public void dataConversion(MageRequest request, String responseStr) {
        try {
            OrderListResponseBean orderListResponseBean = JSONObject.parseObject(responseStr, OrderListResponseBean.class);
            if (orderListResponseBean.success) {
                OnGetDataSuccess(orderListResponseBean);
            } else {
                OnGetDataFail(orderListResponseBean.message);
            }
        }catch (Exception e){
            e.printStackTrace();
            try {
                org.json.JSONObject responseJson = new org.json.JSONObject(responseStr);
                // optInt returns -1 when "rs" is missing or not a number, so only an "rs" of 0
                // counts as success, which hands over an empty bean. Any other body, or text that
                // is not JSON, goes to OnGetDataFail.
                if(responseJson.optInt("rs", -1) == 0){
                    OrderListResponseBean listResponseBean = new OrderListResponseBean();
                    OnGetDataSuccess(listResponseBean);
                } else {
                    OnGetDataFail("请求出错了!");
                }
            } catch (JSONException e1) {
                OnGetDataFail("请求出错了!");
            }
        }
    }
    
    public abstract void OnGetDataSuccess(OrderListResponseBean orderListResponseBean);
    public abstract void OnGetDataFail(String message);

}
