package com.ixvinex.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.IOException;

/**
 * Files for pictures taken or cropped by the app.
 */
public class FileUtil {

    /**
     * The app's external cache folder while external storage is mounted, else its internal cache
     * folder.
     */
    public static String createRootPath(Context context) {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) && context.getExternalCacheDir() != null) {
            return context.getExternalCacheDir().getPath();
        }
        return context.getCacheDir().getPath();
    }

    /**
     * Creates the file, and its folders, when it does not exist yet.
     */
    public static void createFile(File file) {
        try {
            file.getParentFile().mkdirs();
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
