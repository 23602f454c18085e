package com.ixvinex.desktop.proxy;

import com.alibaba.fastjson.JSONObject;
import com.alratro.base.network.request.MageRequest;
import com.ixvinex.desktop.bean.OrderResponseBean;
import com.ixvinex.framework.network.HHJ_ResponseProxy;

/**
 * Turns the response into an OrderResponseBean, and its success flag picks the callback. An
 * exception from parsing or from a callback goes to OnGetDataFail.
 */
public abstract class OrderResponseProxy extends HHJ_ResponseProxy {

    @Override
    public void dataConversion(MageRequest request, String responseStr) {
        try {
            OrderResponseBean orderResponseBean = JSONObject.parseObject(responseStr, OrderResponseBean.class);
            if (orderResponseBean.success) {
                OnGetDataSuccess(orderResponseBean);
            } else {
                OnGetDataFail(orderResponseBean.message);
            }
        }catch (Exception e){
            OnGetDataFail("请求出错了!");
        }
    }
    
    public abstract void OnGetDataSuccess(OrderResponseBean orderResponseBean);
    public abstract void OnGetDataFail(String message);

}
