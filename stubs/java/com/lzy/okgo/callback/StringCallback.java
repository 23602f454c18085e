/*
 * Stand-in for OkGo 2's StringCallback (com.lzy.okgo), which is not served here. Written for this
 * project from the calls its executors make.
 */
package com.lzy.okgo.callback;

import okhttp3.Response;

/**
 * Delivers the response body as text.
 */
public abstract class StringCallback extends AbsCallback<String> {

    @Override
    public String convertResponse(Response response) throws Exception {
        return response.body().string();
    }
}
