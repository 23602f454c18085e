/*
 * App-wide constants: working directories under external storage, blur sizes, recording time
 * limits and widths based on the screen. The screen width is computed during class loading from
 * HhjApplication.context, so this class must first be touched after HhjApplication.onCreate.
 * initAllPaths creates the directories on demand.
 */
package com.ixvinex.consts;

import android.os.Environment;

import com.ixvinex.HhjApplication;
import com.ixvinex.utils.DensityUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class Constants {

    public static final boolean isContext360 = false;
    public static int randomVid = 0;
    /**
     * The external storage File is turned into a string and "/hhj/amr/" is appended, giving a
     * directory path with a trailing slash.
     */
    public static String AMR_PATH = Environment.getExternalStorageDirectory() + "/hhj/amr/";
    public static String PIC_PATH = Environment.getExternalStorageDirectory() + "/hhj/pic/";

    public static final String EXPRESSION_PATH = Environment.getExternalStorageDirectory() + "/hhj/express/";
    public static final String EXPRESSION_ZIP_PATH = Environment.getExternalStorageDirectory() + "/hhj/zip/";
    public static final String HOTFIX_ZIP_PATH = Environment.getExternalStorageDirectory() + "/hhj/hotfix/";
    public final static int BLUR_WIDTH = 50;
    public final static int BLUR_HEIGHT = 50;
    public final static int BLUR_RADIUS = 10;

    /**
     * In milliseconds: 60000 is 60 seconds at most, and 1_000 is 1 second at least.
     */
    public static final int RECORD_MAX_TIME = 60000;
    public static final int RECORD_MIN_TIME = 1_000;
    /**
     * Computed once at class load, so later screen size changes are not reflected.
     */
    public final static int SCREEN_WIDTH = HhjApplication.context.getResources().getDisplayMetrics().widthPixels;
    /**
     * Screen width minus dip2px(155); e.g. if dip2px(155) gives 465 on a 1080 px screen, the
     * result is 615.
     */
    public static int MAX_WIDTH_AUDIO = SCREEN_WIDTH - DensityUtil.dip2px(155);

    /**
     * 初始化所有的文件夹
     */
    public static void initAllPaths() {
        // Only these four directories are created; HOTFIX_ZIP_PATH is not in the list. Existing
        // directories are skipped and the mkdirs result is not checked.
        List<String> lists = new ArrayList<>();
        lists.add(AMR_PATH);
        lists.add(PIC_PATH);
        lists.add(EXPRESSION_PATH);
        lists.add(EXPRESSION_ZIP_PATH);
        for (String path : lists) {
            File tmp_path = new File(path);
            if (!tmp_path.exists()) {
                tmp_path.mkdirs();
            }
        }

    }
}
