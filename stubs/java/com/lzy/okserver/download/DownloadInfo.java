/*
 * Stand-in for okserver's DownloadInfo (com.lzy.okserver, part of OkGo 2), which is not served here.
 * Written for this project from the calls its executors make.
 */
package com.lzy.okserver.download;

/**
 * State of one download task.
 */
public class DownloadInfo {

    String targetFolder;
    String fileName;
    long downloadLength;
    long totalLength = -1;
    float progress;
    long networkSpeed;

    public String getTargetFolder() {
        return targetFolder;
    }

    public String getFileName() {
        return fileName;
    }

    public long getDownloadLength() {
        return downloadLength;
    }

    /**
     * -1 while unknown.
     */
    public long getTotalLength() {
        return totalLength;
    }

    /**
     * From 0 to 1.
     */
    public float getProgress() {
        return progress;
    }

    /**
     * Bytes per second.
     */
    public long getNetworkSpeed() {
        return networkSpeed;
    }
}
