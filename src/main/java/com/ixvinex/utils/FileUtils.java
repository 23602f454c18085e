package com.ixvinex.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Picture files chosen from the gallery or taken by the camera.
 */
public class FileUtils {

    /** 压缩后图片的最长边 */
    private static final int MAX_SIDE = 1280;

    /**
     * 压缩图片: the image at path scaled down to at most 1280 px on its longer side, as a JPEG in the
     * "compress" folder beside it. With maxSize > 0 (KB) the quality drops in steps of 10 until the
     * file fits; -1 keeps quality 90. A file that is not an image comes back unchanged.
     */
    public static File compressFile(String path, int maxSize) {
        File source = new File(path);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return source;
        }
        int quality = 90;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
        while (maxSize > 0 && bytes.size() > maxSize * 1024 && quality > 10) {
            quality -= 10;
            bytes.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
        }
        bitmap.recycle();
        File dir = new File(source.getParent() + UploadUtil.COMPRESS_IMG_PATH);
        dir.mkdirs();
        File out = new File(dir, source.getName());
        try (OutputStream os = new FileOutputStream(out)) {
            bytes.writeTo(os);
        } catch (Exception e) {
            e.printStackTrace();
            return source;
        }
        return out;
    }

    /**
     * The file path of a picked picture. A file:// Uri gives its own path; any other Uri is read
     * through the ContentResolver and copied into the app's root path. Null when it can't be read.
     */
    public static String getChoosedPicturePath(Uri uri, Context context) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        File file = new File(FileUtil.createRootPath(context) + "/pick_" + System.currentTimeMillis() + ".jpg");
        FileUtil.createFile(file);
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return file.getAbsolutePath();
    }
}
