/*
 * Stand-in for okserver's DownloadListener (com.lzy.okserver, part of OkGo 2), which is not served
 * here. Written for this project from the calls its executors make.
 */
package com.lzy.okserver.listener;

import com.lzy.okserver.download.DownloadInfo;

/**
 * Events of one download task, all on the main thread.
 */
public abstract class DownloadListener {

    public void onAdd(DownloadInfo downloadInfo) {
    }

    public abstract void onProgress(DownloadInfo downloadInfo);

    public abstract void onFinish(DownloadInfo downloadInfo);

    public abstract void onError(DownloadInfo downloadInfo, String errorMsg, Exception e);
}
