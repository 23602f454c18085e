/*
 * Lazily created singleton that carries out HttpBehavior. GET and POST go through executeRequest,
 * which builds with buildJsonParams and maps OkGo's StringCallback events onto the MageRequest.
 * Downloads and uploads are passed to their own executors. Cancelling goes through OkGo by tag.
 */
package com.alratro.base.network.executor;

import com.alratro.base.network.ErrorCode;
import com.alratro.base.network.behavior.HttpBehavior;
import com.alratro.base.network.request.MageRequest;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.BaseRequest;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

public class HttpExecutor extends BaseExecutor implements HttpBehavior {

    private static HttpExecutor self;

    private HttpExecutor() {
    }

    public static HttpExecutor getInstance() {
        if (self == null) {
            self = new HttpExecutor();
        }
        return self;
    }

    @Override
    public void sendGet(MageRequest request) {
        GetRequest okRequest = OkGo.get(request.getUrl());
        executeRequest(okRequest, request);
    }

    @Override
    public void sendPost(MageRequest request) {
        PostRequest okRequest = OkGo.post(request.getUrl());
        executeRequest(okRequest, request);
    }

    @Override
    public void download(MageRequest request) {
        DownloadExecutor.getInstance().download(request);
    }

    @Override
    public void upload(MageRequest request) {
        UploadExecutor.getInstance().upload(request);
    }

    /**
     * Cancels by the request's tag, which the builders attach only when it is non-empty.
     */
    @Override
    public void cancel(MageRequest request) {
        cancel(request.getTag());
    }

    @Override
    public void cancel(String requestTag) {
        OkGo.getInstance().cancelTag(requestTag);
    }

    @Override
    public void cancelAll() {
        // Cancels every OkGo request, including uploads and FileCallback downloads, since they run
        // on the same OkGo.
        OkGo.getInstance().cancelAll();
    }

    private void executeRequest(BaseRequest okRequest, final MageRequest mageRequest) {

        // JSON builder, so paramMap is ignored for both GET and POST.
        buildJsonParams(okRequest, mageRequest);

        okRequest.execute(new StringCallback() {

            @Override
            public void onBefore(BaseRequest request) {
                super.onBefore(request);
                // beforeSend runs in onBefore, ahead of sending.
                mageRequest.beforeSend();
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                // A server reply stores its code and reports HTTP_ERROR (-10000) with the reply's
                // message. A reply-less IOException reports NET_ERROR, and anything else
                // UNKNOWN_ERROR.
                if (response != null) {
                    mageRequest.setHttpResponseCode(response.code());
                    mageRequest.onError(ErrorCode.HTTP_ERROR, response.message());
                } else if (e != null && e instanceof IOException) {
                    mageRequest.onError(ErrorCode.NET_ERROR, "网络错误!");
                } else {
                    mageRequest.onError(ErrorCode.UNKNOWN_ERROR, "请求出错了!");
                }
            }


            @Override
            public void onAfter(String s, Exception e) {
                super.onAfter(s, e);
                // afterResponse is sent here so it follows both success and error.
                mageRequest.afterResponse();
            }


            @Override
            public void onSuccess(String s, Call call, Response response) {
                // The status code is stored before onResponse so the handler can read it.
                mageRequest.setHttpResponseCode(response.code());
                mageRequest.onResponse(s);
            }

        });
    }
}
