/*
 * Holds requests that failed on an expired token and replays them with a new one. addRetryQueue
 * queues a request and calls refreshToken unless isRefreshing is already set. retry drains the
 * queue, swapping each request's token param before calling retry on it. One lazily created
 * instance is shared by every caller.
 */
package com.ixvinex.framework.network;

import android.content.Context;

import com.alratro.base.network.request.MageRequest;

import java.io.UnsupportedEncodingException;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * 处理token过期，重新请求
 */
public class HHJ_TokenManager {

    private static HHJ_TokenManager self;
    private Context context;

    private ConcurrentLinkedQueue<MageRequest> queue;
    private boolean isRefreshing;

    private HHJ_TokenManager(){
        queue = new ConcurrentLinkedQueue<MageRequest>();
        isRefreshing = false;
    }

    public static HHJ_TokenManager getInstance(){
        if(self == null) {
            self = new HHJ_TokenManager();
        }
        return self;
    }

    /**
     * Synchronized so that queueing and the isRefreshing check happen as one step. An encoding
     * failure in refreshToken clears isRefreshing so that a later call can try again.
     */
    public synchronized void addRetryQueue(final HHJ_Request request) {
        queue.offer(request);
        if (!isRefreshing) {
            try {
                refreshToken();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                isRefreshing = false;
            }
        }
    }

    private void refreshToken() throws UnsupportedEncodingException {

    }

    private void retry(String token) {
        while (queue.size() > 0) {
            MageRequest request = queue.poll();
            if (request != null) {
                request.removeParam("token").addParam("token", token).retry();
            }
        }
    }
}
