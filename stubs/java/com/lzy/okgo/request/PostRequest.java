/*
 * Stand-in for OkGo 2's PostRequest (com.lzy.okgo), which is not served here. Written for this
 * project from the calls its executors make.
 */
package com.lzy.okgo.request;

import com.lzy.okgo.callback.AbsCallback;

import okhttp3.Request;

/**
 * POST with the body chosen by BaseBodyRequest.
 */
public class PostRequest extends BaseBodyRequest<PostRequest> {

    public PostRequest(String url) {
        super(url);
    }

    @Override
    protected Request build(Request.Builder builder, AbsCallback callback) {
        return builder.url(url).post(progressBody(callback)).build();
    }
}
