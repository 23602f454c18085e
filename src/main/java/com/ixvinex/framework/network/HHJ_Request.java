/*
 * Request type whose self-type parameter makes the chained MageRequest setters return HHJ_Request.
 */
package com.ixvinex.framework.network;

import com.alratro.base.network.request.MageRequest;

/**
 * 特定项目网络请求封装
 */
public class HHJ_Request extends MageRequest<HHJ_Request> {

    public HHJ_Request(String url) {
        super(url);
    }

    public HHJ_Request() {
    }
}
