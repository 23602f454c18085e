/*
 * Stand-in for OkGo 2's callback base (com.lzy.okgo), which is not served here. Written for this
 * project from the calls its executors make.
 */
package com.lzy.okgo.callback;

import com.lzy.okgo.request.BaseRequest;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Every method but convertResponse runs on the main thread: onBefore, then upProgress or
 * downloadProgress, then onSuccess or onError, then onAfter.
 */
public abstract class AbsCallback<T> {

    public void onBefore(BaseRequest request) {
    }

    public abstract void onSuccess(T t, Call call, Response response);

    /**
     * response is null when no response arrived (e.g. the connection failed).
     */
    public void onError(Call call, Response response, Exception e) {
    }

    public void onAfter(T t, Exception e) {
    }

    public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
    }

    public void downloadProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
    }

    /**
     * Worker thread: turns a successful response into the result.
     */
    public abstract T convertResponse(Response response) throws Exception;
}
