/*
 * Part of the stand-in for the OkGo 2 library (com.lzy.okgo), which is not served here. Written for
 * this project: counts transferred bytes for the upload and download progress callbacks.
 */
package com.lzy.okgo.utils;

import com.lzy.okgo.OkGo;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Counts bytes on a worker thread and reports progress on the main thread, at most every 100 ms,
 * when the count reaches the total, and once more when the stream ends.
 */
public abstract class ProgressMeter {

    private static final long INTERVAL_NANOS = 100000000L;

    private final long startNanos = System.nanoTime();
    private final long startBytes;
    private final long total;
    private long current;
    private long lastNanos;
    private long lastReported = -1;

    /**
     * @param startBytes bytes already there before this transfer (a resumed download)
     * @param total      total bytes, or -1 when unknown
     */
    public ProgressMeter(long startBytes, long total) {
        this.startBytes = startBytes;
        this.current = startBytes;
        this.total = total;
    }

    /**
     * @param bytes bytes just transferred, or -1 when the stream has ended
     */
    public void add(long bytes) {
        long now = System.nanoTime();
        if (bytes > 0) {
            current += bytes;
            if (now - lastNanos < INTERVAL_NANOS && current != total) {
                return;
            }
        } else if (current == lastReported) {
            return;
        }
        lastNanos = now;
        lastReported = current;
        final long size = current;
        final float progress = total > 0 ? size * 1f / total : 0f;
        final long speed = (size - startBytes) * 1000000000L / Math.max(1, now - startNanos);
        OkGo.runOnMain(new Runnable() {
            @Override
            public void run() {
                onProgress(size, total, progress, speed);
            }
        });
    }

    /**
     * Copies in to out, counting each chunk, then closes both.
     */
    public void copy(InputStream in, OutputStream out) throws IOException {
        try {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                add(read);
            }
            add(-1);
        } finally {
            out.close();
            in.close();
        }
    }

    public long getCurrent() {
        return current;
    }

    /**
     * Main thread. progress runs from 0 to 1; speed is in bytes per second.
     */
    protected abstract void onProgress(long currentSize, long totalSize, float progress, long networkSpeed);
}
