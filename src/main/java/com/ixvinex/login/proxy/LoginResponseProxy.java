package com.ixvinex.login.proxy;

import com.alibaba.fastjson.JSONObject;
import com.alratro.base.network.request.MageRequest;
import com.ixvinex.framework.network.HHJ_ResponseProxy;
import com.ixvinex.login.bean.LoginResponseBean;

public abstract class LoginResponseProxy extends HHJ_ResponseProxy {
    @Override
    public void dataConversion(MageRequest request, String respBody) {
        try {
            // Any exception, from an unparsable or empty body or from inside a callback, is printed
            // and ends in the fail callback, so the caller always learns the outcome.
            LoginResponseBean loginResponseBean = JSONObject.parseObject(respBody, LoginResponseBean.class);
            if (loginResponseBean.success){
                OnGetDataSuccess(loginResponseBean);
            }else {
                OnGetDataFail(loginResponseBean.message);
            }
        } catch (Exception e) {
            e.printStackTrace();
            OnGetDataFail("登录失败");
        }
    }

    public abstract void OnGetDataSuccess(LoginResponseBean loginResponseBean);

    public abstract void OnGetDataFail(String message);

}
