package com.ixvinex.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * Gallery results and cropping for the remark pictures, on behalf of the activity last set.
 */
public class ImageUtils {

    /** 裁剪请求码 */
    private static final int REQUEST_CROP = 3;
    /** 裁剪后的图片, read by the screens when the crop result (code 3) arrives */
    public static File mCropImageFile;

    private static ImageUtils instance;
    private Activity activity;

    public static synchronized ImageUtils getInstance() {
        if (instance == null) {
            instance = new ImageUtils();
        }
        return instance;
    }

    public ImageUtils setActivity(Activity activity) {
        this.activity = activity;
        return this;
    }

    /**
     * 相册返回: the file path of the picture in a gallery result, or null.
     */
    public String handleImage(Intent data) {
        return FileUtils.getChoosedPicturePath(data.getData(), activity);
    }

    /**
     * 裁剪: opens the system crop screen on the picture at path. It writes the crop to a new
     * mCropImageFile and answers the activity with request code 3.
     */
    public void crop(String path) {
        mCropImageFile = new File(FileUtil.createRootPath(activity) + "/crop_" + System.currentTimeMillis() + ".jpg");
        FileUtil.createFile(mCropImageFile);
        Uri output = getUri(activity, mCropImageFile);
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(getUri(activity, new File(path)), "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("scale", true);
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", "JPEG");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        // The write grant reaches the output Uri only through the clip data.
        intent.setClipData(ClipData.newRawUri(MediaStore.EXTRA_OUTPUT, output));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, REQUEST_CROP);
    }

    /** The Uri another app is given for one of the app's files: its FileProvider from 7.0 on. */
    static Uri getUri(Context context, File file) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? FileProvider.getUriForFile(context, "com.ixvinex.provider", file) : Uri.fromFile(file);
    }
}
