/*
 * Network operations that HttpExecutor carries out: GET and POST sends, download and upload, and
 * cancelling by request, by tag or all at once.
 */
package com.alratro.base.network.behavior;

import com.alratro.base.network.request.MageRequest;

public interface HttpBehavior {

    void sendGet(MageRequest request);

    void sendPost(MageRequest request);

    void download(MageRequest request);

    void upload(MageRequest request);

    void cancel(MageRequest request);

    void cancel(String requestTag);

    void cancelAll();
}
