/*
 * Lazily created singleton that sends multipart uploads. Each upload is an OkGo POST built by
 * buildParams, so form parameters and files from fileMap travel together. The StringCallback
 * passes events on to the MageRequest: beforeSend, upload progress, the response string or a
 * sorted error, then afterResponse.
 */
package com.alratro.base.network.executor;

import com.alratro.base.network.ErrorCode;
import com.alratro.base.network.request.MageRequest;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.BaseRequest;
import com.lzy.okgo.request.PostRequest;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

public class UploadExecutor extends BaseExecutor {

    private static UploadExecutor self;

    private UploadExecutor() {
    }

    public static UploadExecutor getInstance() {
        if (self == null) {
            self = new UploadExecutor();
        }
        return self;
    }

    public void upload(MageRequest request) {
        PostRequest okRequest = OkGo.post(request.getUrl());
        executeRequest(okRequest, request);
    }

    private void executeRequest(BaseRequest okRequest, final MageRequest mageRequest) {

        // buildParams, not the JSON builder, so any upJsonStr is not sent and paramMap becomes
        // form fields beside the files.
        buildParams(okRequest, mageRequest);

        okRequest.execute(new StringCallback() {


            @Override
            public void onBefore(BaseRequest request) {
                super.onBefore(request);
                mageRequest.beforeSend();
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                if (response != null) {
                    mageRequest.setHttpResponseCode(response.code());
                    // Errors sort as in HttpExecutor: a reply gives HTTP_ERROR with its code
                    // stored, a reply-less IOException gives NET_ERROR, and other failures give
                    // UNKNOWN_ERROR.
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
                // Follows both outcomes, so callers get exactly one closing call.
                mageRequest.afterResponse();
            }

            @Override
            public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
                super.upProgress(currentSize, totalSize, progress, networkSpeed);
                // Upload progress uses the same four values and onProgress callback as download
                // progress.
                mageRequest.onProgress(currentSize, totalSize, progress, networkSpeed);
            }

            @Override
            public void onSuccess(String s, Call call, Response response) {
                // The code is stored first, then the body string is passed to onResponse.
                mageRequest.setHttpResponseCode(response.code());
                mageRequest.onResponse(s);
            }

        });
    }

}
