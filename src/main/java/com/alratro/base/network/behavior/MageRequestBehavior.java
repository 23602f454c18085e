/*
 * Callbacks the executors invoke on a MageRequest: before sending, on a response, on an error, on
 * progress, on a finished download, and after completion.
 */
package com.alratro.base.network.behavior;

import java.io.File;

public interface MageRequestBehavior {

    void beforeSend();

    void afterResponse();

    void onResponse(String response);

    void onError(int errorCode, String message);

    void onProgress(long currentSize, long totalSize, float progress, long networkSpeed);

    void onDownloaded(File file);
}
