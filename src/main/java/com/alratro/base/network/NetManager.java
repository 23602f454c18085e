/*
 * Single entry point for network work: init hands the application to OkGo, and send routes each
 * MageRequest by its type string to one of four HttpExecutor calls, through one shared instance.
 */
package com.alratro.base.network;

import android.app.Application;

import com.alratro.base.exceptions.MageRuntimeException;
import com.alratro.base.network.behavior.HttpBehavior;
import com.alratro.base.network.executor.HttpExecutor;
import com.alratro.base.network.request.MageRequest;
import com.lzy.okgo.OkGo;

/**
 * 初始化网络库，并按请求类型把请求交给HttpExecutor执行
 */
public class NetManager {

    private static NetManager self;
    /**
     * Taken once when the single instance is built; every send goes through it.
     */
    private HttpBehavior httpBehavior = HttpExecutor.getInstance();

    private NetManager() {
    }

    public static NetManager getInstance() {
        if (self == null) {
            self = new NetManager();
        }
        return self;
    }

    public void init(Application application) {
        OkGo.init(application);
    }

    /**
     * GET、POST、UPLOAD、DOWNLOAD之外的类型无法发送
     */
    public void send(MageRequest request) {
        String type = request.getRequestType();
        // Matching is exact and case-sensitive, so "get", or a null type when setRequestType was
        // never called, reaches the exception.
        if ("GET".equals(type)) {
            httpBehavior.sendGet(request);
        } else if ("POST".equals(type)) {
            httpBehavior.sendPost(request);
        } else if ("UPLOAD".equals(type)) {
            httpBehavior.upload(request);
        } else if ("DOWNLOAD".equals(type)) {
            httpBehavior.download(request);
        } else {
            throw new MageRuntimeException("不支持的请求类型: " + type);
        }
    }
}
