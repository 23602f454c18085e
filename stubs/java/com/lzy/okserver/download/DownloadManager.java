/*
 * Stand-in for okserver's DownloadManager (com.lzy.okserver, part of OkGo 2), which is not served
 * here. Written for this project from the calls its executors make: real HTTP through okhttp3,
 * listener calls on the main thread.
 */
package com.lzy.okserver.download;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.request.BaseRequest;
import com.lzy.okgo.utils.ProgressMeter;
import com.lzy.okserver.listener.DownloadListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Resumable downloads. A task writes into "name.tmp" in the target folder and renames it to the
 * name when done; a later task for the same file asks the server for the rest (Range) and appends
 * when the server answers 206, or starts over when it answers 200.
 */
public class DownloadManager {

    private String targetFolder;

    DownloadManager() {
        targetFolder = new File(OkGo.getContext().getFilesDir(), "download").getAbsolutePath();
    }

    public void setTargetFolder(String targetFolder) {
        this.targetFolder = targetFolder;
    }

    /**
     * Starts the task at once. Without a file name, the last segment of the URL is used.
     * The task runs under the request's tag, so OkGo's cancelTag stops it; the part file stays.
     */
    public void addTask(String fileName, String taskTag, BaseRequest request, final DownloadListener listener) {
        final DownloadInfo info = new DownloadInfo();
        info.targetFolder = targetFolder;
        HttpUrl url = HttpUrl.parse(request.getUrl());
        info.fileName = fileName != null ? fileName : url != null ? FileCallback.fileNameOf(url) : "download";
        listener.onAdd(info);

        final File folder = new File(info.targetFolder);
        folder.mkdirs();
        final File part = new File(folder, info.fileName + ".tmp");
        final long have = part.length();
        Call call;
        try {
            Request okRequest = request.generateRequest(null).newBuilder()
                    .header("Range", "bytes=" + have + "-").build();
            call = OkGo.getInstance().getOkHttpClient().newCall(okRequest);
        } catch (RuntimeException e) {
            postError(listener, info, e.getMessage(), e);
            return;
        }
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (!call.isCanceled()) {
                    postError(listener, info, e.getMessage(), e);
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        postError(listener, info, response.code() + " " + response.message(), null);
                        return;
                    }
                    boolean append = response.code() == 206;
                    long start = append ? have : 0;
                    long length = response.body().contentLength();
                    final long total = length < 0 ? -1 : start + length;
                    ProgressMeter meter = new ProgressMeter(start, total) {
                        @Override
                        protected void onProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
                            info.downloadLength = currentSize;
                            info.totalLength = totalSize;
                            info.progress = progress;
                            info.networkSpeed = networkSpeed;
                            listener.onProgress(info);
                        }
                    };
                    meter.copy(response.body().byteStream(), new FileOutputStream(part, append));
                    File target = new File(folder, info.fileName);
                    target.delete();
                    if (!part.renameTo(target)) {
                        throw new IOException("cannot rename " + part + " to " + target);
                    }
                    OkGo.runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            listener.onFinish(info);
                        }
                    });
                } catch (IOException e) {
                    if (!call.isCanceled()) {
                        postError(listener, info, e.getMessage(), e);
                    }
                } finally {
                    response.close();
                }
            }
        });
    }

    private static void postError(final DownloadListener listener, final DownloadInfo info,
                                  final String errorMsg, final Exception e) {
        OkGo.runOnMain(new Runnable() {
            @Override
            public void run() {
                listener.onError(info, errorMsg, e);
            }
        });
    }
}
