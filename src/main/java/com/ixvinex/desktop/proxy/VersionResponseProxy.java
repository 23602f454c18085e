package com.ixvinex.desktop.proxy;

import com.alibaba.fastjson.JSONObject;
import com.alratro.base.network.request.MageRequest;
import com.ixvinex.desktop.bean.VersionResponseBean;
import com.ixvinex.framework.network.HHJ_ResponseProxy;

/**
 * Turns the response into a VersionResponseBean, and its success flag picks the callback. An
 * exception from parsing or from a callback goes to OnGetDataFail.
 */
public abstract class VersionResponseProxy extends HHJ_ResponseProxy {

    @Override
    public void dataConversion(MageRequest request, String responseStr) {
        try {
            VersionResponseBean versionResponseBean = JSONObject.parseObject(responseStr, VersionResponseBean.class);
            if (versionResponseBean.success) {
                OnGetDataSuccess(versionResponseBean);
            } else {
                OnGetDataFail(versionResponseBean.message);
            }
        }catch (Exception e){
            OnGetDataFail("请求出错了!");
        }
    }
    
    public abstract void OnGetDataSuccess(VersionResponseBean versionResponseBean);
    public abstract void OnGetDataFail(String message);

}
