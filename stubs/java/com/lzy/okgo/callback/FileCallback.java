/*
 * Stand-in for OkGo 2's FileCallback (com.lzy.okgo), which is not served here. Written for this
 * project from the calls its executors make.
 */
package com.lzy.okgo.callback;

import com.lzy.okgo.utils.ProgressMeter;

import java.io.File;
import java.io.FileOutputStream;

import okhttp3.HttpUrl;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Writes the response body into destFileDir/destFileName, reporting downloadProgress. Without a
 * name, the last segment of the URL is used.
 */
public abstract class FileCallback extends AbsCallback<File> {

    private final String destFileDir;
    private final String destFileName;

    public FileCallback(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    @Override
    public File convertResponse(Response response) throws Exception {
        String name = destFileName != null ? destFileName : fileNameOf(response.request().url());
        File dir = new File(destFileDir);
        dir.mkdirs();
        File file = new File(dir, name);
        ResponseBody body = response.body();
        ProgressMeter meter = new ProgressMeter(0, body.contentLength()) {
            @Override
            protected void onProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
                downloadProgress(currentSize, totalSize, progress, networkSpeed);
            }
        };
        meter.copy(body.byteStream(), new FileOutputStream(file));
        return file;
    }

    /**
     * Last non-empty path segment of the URL, or "download" when the path has none.
     */
    public static String fileNameOf(HttpUrl url) {
        for (int i = url.pathSegments().size() - 1; i >= 0; i--) {
            if (url.pathSegments().get(i).length() > 0) {
                return url.pathSegments().get(i);
            }
        }
        return "download";
    }
}
