package com.ixvinex.framework.network;

import com.alratro.base.log.H_Log;
import com.alratro.base.network.ErrorCode;
import com.alratro.base.network.ResponseProxy;
import com.alratro.base.network.request.MageRequest;
import com.alratro.base.utils.JsonUtil;
import com.ixvinex.utils.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

/**
 *  对ResponseProxy进行封装
 */

public abstract class HHJ_ResponseProxy<T extends MageRequest> extends ResponseProxy<T> {

    public static final String RETCODE_DEFAULT = "ok";
    /**  token过期 */
    public static final String RETCODE_TOKEN_EXPIRE = "-1025";
    /** 登出 */
    public static final String RETCODE_RELOGIN = "401";
    /** 错误信息 */
    public static final String RETCODE_UNKNOWN_ACCOUNT = "0008";

    /**
     * Returning false stops conversion of the body. Only JSON-object bodies whose code is
     * RETCODE_RELOGIN are stopped. Non-JSON bodies and JSON parse errors let conversion go on.
     */
    @Override
    public boolean beforeDoConversion(T request, String string){

    try {
        if(JsonUtil.isJsonObject(string)){
            if(this.shouldInterceptResponse(string))
                return false;
        }
        return true;
    } catch (JSONException e) {
        e.printStackTrace();
    }
    return true;    }

    /**
     * Reads "status", unlike shouldInterceptResponse, which reads "code". A missing status counts
     * as "ok". On expiry the current request is queued in HHJ_TokenManager for a retry and true is
     * returned.
     */
    public boolean processIfTokenExpire(String result) throws JSONException {
        JSONObject json = new JSONObject(result);
        String retCode = json.has("status") ? json.getString("status") : "ok";
        if (RETCODE_TOKEN_EXPIRE.equals(retCode)){
            HHJ_TokenManager.getInstance().addRetryQueue((HHJ_Request) getRequest());
            return true;
        }
        return false;
    }

    private boolean shouldInterceptResponse(String string) throws JSONException {
        JSONObject json = new JSONObject(string);
        // A response without "code" is treated as "ok" and passes through.
        String retCode = json.has("code") ? json.optString("code"):"ok";
        String msg = json.optString("message");

        if (retCode.equals(RETCODE_RELOGIN)) {
            H_Log.i("shouldInterceptResponse(): 666被踢下线");
            // The toast comes first, then the logout event with payload "666", then cancellation
            // of the notification timer. Returning true drops the response.
            ToastUtil.showActionResult(msg, false);
            EventBus.getDefault().post("666", "action_logout");
            EventBus.getDefault().post("", "notification_cancel_notif_timer");
            return true;
        }
        H_Log.i("shouldInterceptResponse(): 不做拦截");
        return false;
    }

    /**
     * 根据JSONObject中的go和link字段跳转到相应Activity
     * jsonStr 包含go和link参数
     * @throws JSONException
     */
    protected void processJumpAction(String jsonStr) throws JSONException {
        JSONObject json = new JSONObject(jsonStr);
        processJumpAction(json);
    }

    /**
     * 根据JSONObject中的go和link字段跳转到相应Activity
     * @param jsonObject 包含go和link字段的JSONObject
     */
    protected void processJumpAction(JSONObject jsonObject) {
        String go = jsonObject.optString("go");
        String link = jsonObject.optString("link");
        processJumpAction(go, link);
    }

    /**
     * Empty by default; subclasses override it to act on the "go" value and the "link" value.
     */
    protected void processJumpAction(String go, String link) {

    }

    /* ==== [如有特殊需求，可重写以下方法] ====*/

    @Override
    public void onError(int errorCode, String error) {
        // super runs first. Then NET_ERROR maps to bad network, HTTP_ERROR to an HTTP error carrying the
        // response code, and any other code to unknown error.
        super.onError(errorCode, error);

        if (errorCode == ErrorCode.NET_ERROR) {
            onBadNetwork(error);
        } else if (errorCode == ErrorCode.HTTP_ERROR) {
            int httpErrorCode = getHttpResponseCode();
            onHttpError(httpErrorCode, error);
        } else {
            onUnknownError(error);
        }
    }

    /**
     * http错误<p/>
     * 默认弹出error，若要更改错误展示方式，可重写本方法
     * @param httpErrorCode 错误码
     * @param errorMessage error内容
     */
    public void onHttpError(int httpErrorCode, String errorMessage) {
        ToastUtil.showActionResult(errorMessage, false);
    }

    /**
     * 无法连接网络<p/>
     * 默认弹出error，若要更改错误展示方式，可重写本方法
     * @param errorMessage error内容
     */
    public void onBadNetwork(String errorMessage) {
        ToastUtil.showActionResult(errorMessage, false);
    }

    /**
     * 未知错误<p/>
     * 默认弹出error，若要更改错误展示方式，可重写本方法
     * @param errorMessage error内容
     */
    public void onUnknownError(String errorMessage) {
        ToastUtil.showActionResult(errorMessage, false);
    }
}
