/*
 * Stand-in for okserver's DownloadService (com.lzy.okserver, part of OkGo 2), which is not served
 * here. Written for this project from the calls its executors make; holds the one DownloadManager.
 */
package com.lzy.okserver.download;

public class DownloadService {

    private static DownloadManager manager;

    public static synchronized DownloadManager getDownloadManager() {
        if (manager == null) {
            manager = new DownloadManager();
        }
        return manager;
    }
}
