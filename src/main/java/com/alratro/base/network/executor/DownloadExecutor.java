/*
 * Runs file downloads in one of two ways, chosen by the request's break-point flag. The resumable
 * path hands the request to okserver's DownloadManager as a task. The other path runs an OkGo GET
 * straight into a FileCallback. Both paths build parameters with buildParams and translate the
 * library's events into the MageRequest's callbacks: beforeSend, progress, onDownloaded and
 * afterResponse. Only the FileCallback path records an HTTP status code, and only it sorts errors
 * into HTTP, network or unknown.
 */
package com.alratro.base.network.executor;

import com.alratro.base.network.ErrorCode;
import com.alratro.base.network.request.MageRequest;
import com.alratro.base.utils.TextUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.request.BaseRequest;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okserver.download.DownloadInfo;
import com.lzy.okserver.download.DownloadManager;
import com.lzy.okserver.download.DownloadService;
import com.lzy.okserver.listener.DownloadListener;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

public class DownloadExecutor extends BaseExecutor {

    /**
     * A lazily created single instance with no locking; getInstance builds it on first use.
     */
    private static DownloadExecutor self;

    private DownloadExecutor() {
    }

    public static DownloadExecutor getInstance() {
        if (self == null) {
            self = new DownloadExecutor();
        }
        return self;
    }

    /**
     * Downloads always use GET; the break-point flag only decides who executes it.
     */
    public void download(MageRequest request) {
        GetRequest okRequest = OkGo.get(request.getUrl());
        if (request.isSupportResumeBreakPoint()) {
            executeSupportBreakPointRequest(okRequest, request);
        } else {
            executeUnSupportBreakPointRequest(okRequest, request);
        }
    }

    //支持断点请求
    private void executeSupportBreakPointRequest(BaseRequest okRequest, final MageRequest mageRequest) {
        buildParams(okRequest, mageRequest);

        // The name stays null when the request has none, and null is what addTask then receives.
        String fileName = null;
        if (!TextUtil.isEmpty(mageRequest.getDownloadFileName())) {
            fileName = mageRequest.getDownloadFileName();
        }

        DownloadManager downloadManager = DownloadService.getDownloadManager();
        // The target folder is created if missing and set on the manager. With no dir, the
        // manager's folder is left unchanged.
        if (!TextUtil.isEmpty(mageRequest.getDownloadFileDir())) {
            String fileDir = mageRequest.getDownloadFileDir();
            File fileDirectory = new File(fileDir);
            if (!fileDirectory.exists()) {
                fileDirectory.mkdirs();
            }
            downloadManager.setTargetFolder(fileDir);
        }

        // The request's tag doubles as the task's key in the manager.
        downloadManager.addTask(fileName, mageRequest.getTag(), okRequest, new DownloadListener() {

            @Override
            public void onAdd(DownloadInfo downloadInfo) {
                super.onAdd(downloadInfo);
                // beforeSend fires when the manager accepts the task, not when bytes start to
                // flow.
                mageRequest.beforeSend();
            }

            @Override
            public void onProgress(DownloadInfo downloadInfo) {
                // Progress values come from the task info and match FileCallback's order: done,
                // total, fraction, speed.
                mageRequest.onProgress(downloadInfo.getDownloadLength(),
                        downloadInfo.getTotalLength(), downloadInfo.getProgress(), downloadInfo.getNetworkSpeed());
            }

            @Override
            public void onFinish(DownloadInfo downloadInfo) {
                // The file handed back is rebuilt from the task's own folder and name, which
                // reflect whatever the manager chose.
                File downloadFile = new File(downloadInfo.getTargetFolder(), downloadInfo.getFileName());
                mageRequest.onDownloaded(downloadFile);
                mageRequest.afterResponse();
            }

            @Override
            public void onError(DownloadInfo downloadInfo, String errorMsg, Exception e) {
                // Every failure on this path is reported as HTTP_ERROR with the manager's message,
                // and no response code is recorded. afterResponse follows, as it does onFinish.
                mageRequest.onError(ErrorCode.HTTP_ERROR, errorMsg);
                mageRequest.afterResponse();
            }

        });
    }

    //不支持断点请求
    private void executeUnSupportBreakPointRequest(BaseRequest okRequest, final MageRequest mageRequest) {
        // Here dir is used without the empty check that the resumable path applies, and it is
        // created before parameters are built.
        String dir = mageRequest.getDownloadFileDir();
        File file = new File(dir);
        if (!file.exists()) {
            file.mkdirs();
        }

        buildParams(okRequest, mageRequest);

        // FileCallback writes the body to dir under the request's file name.
        okRequest.execute(new FileCallback(dir, mageRequest.getDownloadFileName()) {

            @Override
            public void onBefore(BaseRequest request) {
                super.onBefore(request);
                mageRequest.beforeSend();
            }

            @Override
            public void onSuccess(File file, Call call, Response response) {
                // onDownloaded does not end the request; afterResponse comes from onAfter.
                mageRequest.setHttpResponseCode(response.code());
                mageRequest.onDownloaded(file);
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                // A server reply gives HTTP_ERROR with its code stored. With no reply, an
                // IOException such as a dropped connection gives NET_ERROR (-10001), and anything
                // else gives UNKNOWN_ERROR (-10002).
                if (response != null) {
                    mageRequest.setHttpResponseCode(response.code());
                    mageRequest.onError(ErrorCode.HTTP_ERROR, response.message());
                } else if (e != null && e instanceof IOException) {
                    mageRequest.onError(ErrorCode.NET_ERROR, "网络错误!");
                } else {
                    mageRequest.onError(ErrorCode.UNKNOWN_ERROR, "请求出错了!");
                }
            }

            @Override
            public void downloadProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
                super.downloadProgress(currentSize, totalSize, progress, networkSpeed);
                mageRequest.onProgress(currentSize, totalSize, progress, networkSpeed);
            }

            @Override
            public void onAfter(File file, Exception e) {
                super.onAfter(file, e);
                mageRequest.afterResponse();
            }
        });
    }

}
