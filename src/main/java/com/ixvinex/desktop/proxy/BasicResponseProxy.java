package com.ixvinex.desktop.proxy;

import com.alibaba.fastjson.JSONObject;
import com.alratro.base.network.request.MageRequest;
import com.ixvinex.desktop.bean.BasicBean;
import com.ixvinex.framework.network.HHJ_ResponseProxy;

/**
 * Turns the response into a BasicBean and calls one of the two callbacks, chosen by its success
 * flag. An exception from parsing or from a callback goes to OnGetDataFail.
 */
public abstract class BasicResponseProxy extends HHJ_ResponseProxy {

    @Override
    public void dataConversion(MageRequest request, String responseStr) {
        try {
            BasicBean basicBean = JSONObject.parseObject(responseStr, BasicBean.class);
            if (basicBean.success) {
                OnGetDataSuccess(basicBean);
            } else {
                OnGetDataFail(basicBean.message);
            }
        }catch (Exception e){
            OnGetDataFail("请求出错了!");
        }
    }
    
    public abstract void OnGetDataSuccess(BasicBean basicBean);
    public abstract void OnGetDataFail(String message);

}
