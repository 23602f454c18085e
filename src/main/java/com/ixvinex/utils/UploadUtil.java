/*
 * Starts a camera capture or a gallery pick for an avatar image, passes the result to a system
 * crop activity, and receives the crop output, with each step driven by startActivityForResult.
 * Paths and Uris are kept in static fields shared across calls. initData picks the fixed capture
 * file and its Uri, the two crop launchers pick the fixed crop file, and onActivityResult reads
 * both. The host Activity must forward its onActivityResult here so that a capture or pick leads
 * on to compression (camera only) and then to cropping. The request code of the first step decides
 * which crop launcher runs next, and so which crop return code comes back.
 */
package com.ixvinex.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.ixvinex.R;

import java.io.File;

/**
 * Every field is static, so a second flow started before the first returns overwrites the shared
 * files and Uris.
 */
public class UploadUtil {



    /** 手机外部存储根目录 **/
    private static String mRootDir;
    /** APP文件夹名称 **/
    private static String APP_DIR_NAME = "ezhizhao";
    /** APP目录 **/
    private static String mAppRootDir;
    /** 头像存储文件的名称 **/
    private static String FILE_DIR_NAME = "pics";
    /** 头像目录 **/
    private static String mFileDir;

    /** 选择图片的URI **/
    private static Uri mAvatarUri;
    /** 选择的图片文件 **/
    private static File mAvatar;

    /** 截取后图片的URL **/
    private static Uri mCropUri;
    /** 截取后保存到本地中的文件 **/
    private static File mCropAvatar;

    /** 临时图片 */
    public static final String TEMP_IMG_PATH = "/temp";
    /** 裁剪图片 */
    public static final String CROP_IMG_PATH = "/crop_temp";
    /** 压缩后图片 */
    public static final String COMPRESS_IMG_PATH = "/compress/";

    /** 调用相机 **/
    public static final int REQUEST_TAKE_PICTURE = 1;
    /** 调用相册 **/
    public static final int REQUEST_OPEN_GALLERY = 2;
    /** 裁剪照片后返回 **/
    public static final int REQUEST_CROP_RETURN = 3;

    /**自定义相机调用**/
    /** 自定义相机*/
    public static final int REQUEST_TAKE_PICTURE_SELF_CENTER = 4;
    /** 获取图库 */
    public static final int REQUEST_OPEN_GALLERY_SELF_CENTER = 5;
    /** 裁剪后返回 */
    public static final int REQUEST_CROP_RETURN_SELF_CENTER = 6;

    /** live相冊 */
    public static final int REQUEST_OPEN_GALLERY_LIVE = 9;
    /** live相机 */
    public static final int REQUEST_TAKE_PICTURE_LIVE = 8;
    /** 裁剪返回 */
    public static final int REQUEST_CROP_RETURN_LIVE = 10;

    /** 图片格式 **/
    protected static final String IMAGE_UNSPECIFIED = "image/*";


    /**
     *自定义调用
     * */

    public static void getCameraFromSelfCenter(Activity ctx, boolean isFrontCamera) {

        // Deletes any earlier capture file and sets mAvatarUri, which the camera writes into
        // below; without this call the Uri could be null or point at an old file.
        initData(ctx);

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        // Pins the intent to the stock camera package only when that package has a launch intent;
        // otherwise any app that handles image capture may answer.
        if (ctx.getPackageManager().getLaunchIntentForPackage("com.android.camera") != null) {
            intent.setPackage("com.android.camera");
        }
        // 前置摄像头
        if (isFrontCamera) {
            // This extra is not part of the MediaStore contract, so only some camera apps honour
            // the front-camera request.
            intent.putExtra("android.intent.extras.CAMERA_FACING", Camera.CameraInfo.CAMERA_FACING_FRONT);
        }

        // With EXTRA_OUTPUT the camera writes the full image to the temp file instead of returning
        // a thumbnail, which is why onActivityResult checks the file's size rather than the
        // returned intent.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, mAvatarUri);
        // The result returns as REQUEST_TAKE_PICTURE_SELF_CENTER, which onActivityResult
        // compresses and then passes to cropImgFromSelfCenter.
        ctx.startActivityForResult(intent, REQUEST_TAKE_PICTURE_SELF_CENTER);
    }

    /** 调用本地相册 **/
    public static void getGalleryFromSelfCenter(Activity ctx) {

        // When external storage is not mounted, a toast is shown and no picker starts.
        if (!isSDCardExists()) {
            ToastUtil.showActionResult(R.string.sdcard_is_not_exit);
            return;
        }
        // Runs init so that mFileDir is set before the later crop step builds its output file from
        // it.
        initData(ctx);

        Intent intent = new Intent(Intent.ACTION_PICK,
                android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // Catches the exception thrown when no activity can handle the pick intent, and shows a
        // toast instead.
        try {
            ctx.startActivityForResult(intent, REQUEST_OPEN_GALLERY_SELF_CENTER);
        }catch (Exception e){
            ToastUtil.showToastResult("\u83b7\u53d6\u76f8\u518c\u5f02\u5e38");
        }
    }



    /** 初始化图片保存路径 **/
    public static void init() {

        // getRootPath falls back to the internal data path when external storage is unmounted, so
        // the empty branch below runs only on a null or empty result.
        mRootDir = getRootPath();
        if (mRootDir == null || "".equals(mRootDir)) {
            mRootDir = "";
            mAppRootDir = "";
            mFileDir = "";
        } else {
            // mFileDir becomes the directory under which the temp and crop files of this class are
            // placed.
            mAppRootDir = mRootDir + "/" + APP_DIR_NAME;
            mFileDir = mAppRootDir + "/" + FILE_DIR_NAME;
            File file = new File(mAppRootDir);
            if (file.exists() == false) {
                file.mkdirs();
            }

            file = new File(mAppRootDir + "/" + FILE_DIR_NAME);
            if (file.exists() == false) {
                file.mkdirs();
            }
        }
    }

    /**
     * 获取跟目录 sdcard
     *
     * @return
     */
    public static String getRootPath() {
        String rootPath = null;
        // 判断是否存在sd卡
        boolean sdCardExist = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
        // External storage counts only when its state is exactly MEDIA_MOUNTED; any other state,
        // read-only included, takes the data-directory path.
        if (sdCardExist) {// 存在
            rootPath = Environment.getExternalStorageDirectory().getAbsolutePath();// 获取根目录
        } else {// 不存在
            // The fallback is the data directory plus "/data", so this method never returns null.
            rootPath = Environment.getDataDirectory().getAbsolutePath() + "/data";// 获取根目录
        }
        return rootPath;
    }

    /** 获取图片路径 **/
    public static String getFileDir() {

        // Returns null until init has run once, and an empty string when the root path was empty.
        return mFileDir;
    }

    /**
     * 初始化数据
     *
     * @param ctx
     */
    private static void initData(Context ctx) {
        init();
        // The capture file has a fixed name, so each new capture replaces the previous one.
        mAvatar = new File(mFileDir + "/temp");
        System.out.print(mAvatar);
        // Deleting the old file lets onActivityResult tell a new capture (file present and
        // non-empty) from a cancelled one.
        if (mAvatar.exists()) {
            mAvatar.delete();
        }
        //----------------------------7.0---------------------------
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            mAvatarUri = FileProvider.getUriForFile(ctx.getApplicationContext(), "com.ixvinex.provider", mAvatar);
        } else {
            mAvatarUri = Uri.fromFile(mAvatar);
        }
    }

    /** 截取图片 */
    public static void cropImg(Activity ctx, Uri uri) {
        // Uses the system crop action, with the image at uri as its input.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // 发送裁剪信号
        intent.putExtra("crop", "true");
        // X方向上的比例
        intent.putExtra("aspectX", 110);
        // Y方向上的比例
        intent.putExtra("aspectY", 135);
        // Asks for a fixed 110 by 135 pixel output, at the same 110:135 aspect ratio set above.
        intent.putExtra("outputX", 110);
        intent.putExtra("outputY", 135);
        // With return-data false, the cropper writes to EXTRA_OUTPUT instead of putting a bitmap
        // in the result intent.
        intent.putExtra("return-data", false);
        intent.putExtra("noFaceDetection", true);
        // The fixed crop file is deleted first, so a file that exists when the crop returns comes
        // from this crop.
        mCropAvatar = new File(mFileDir + "/crop_temp");
        if (mCropAvatar.exists()) {
            mCropAvatar.delete();
        }
        mCropUri = ImageUtils.getUri(ctx, mCropAvatar);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, mCropUri);
        // The write grant reaches the output Uri only through the clip data.
        intent.setClipData(ClipData.newRawUri(MediaStore.EXTRA_OUTPUT, mCropUri));
        // The read grant covers the input image Uri and the write grant covers the output Uri.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        // The result returns under REQUEST_CROP_RETURN, which onActivityResult checks against
        // mCropAvatar.
        ctx.startActivityForResult(intent, REQUEST_CROP_RETURN);
    }

    /**
     * 从个人中心 获取头像 截取图片
     */
    public static void cropImgFromSelfCenter(Activity ctx, Uri uri) {
        // Works the same as cropImg, except that the result returns as
        // REQUEST_CROP_RETURN_SELF_CENTER, which keeps the two flows apart in onActivityResult.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // 发送裁剪信号
        intent.putExtra("crop", "true");
        // X方向上的比例
        intent.putExtra("aspectX", 110);
        // Y方向上的比例
        intent.putExtra("aspectY", 135);
        intent.putExtra("outputX", 110);
        intent.putExtra("outputY", 135);
        intent.putExtra("return-data", false);
        intent.putExtra("noFaceDetection", true);
        mCropAvatar = new File(mFileDir + "/crop_temp");
        if (mCropAvatar.exists()) {
            mCropAvatar.delete();
        }
        mCropUri = ImageUtils.getUri(ctx, mCropAvatar);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, mCropUri);
        // The write grant reaches the output Uri only through the clip data.
        intent.setClipData(ClipData.newRawUri(MediaStore.EXTRA_OUTPUT, mCropUri));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        ctx.startActivityForResult(intent, REQUEST_CROP_RETURN_SELF_CENTER);
    }

    /**
     * 处理头像回调
     *
     * @param ctx
     * @param requestCode
     * @param resultCode
     * @param data
     */
    public static void onActivityResult(Activity ctx, int requestCode, int resultCode, Intent data) {
        // Dispatches on requestCode only and never reads resultCode, so a cancelled capture shows
        // up as a missing or empty temp file.
        // A process killed while the camera or cropper was in front starts with these statics
        // empty; the files are the same fixed ones, so they are named again.
        if (mAvatar == null || mCropAvatar == null) {
            init();
            mAvatar = new File(mFileDir + "/temp");
            mCropAvatar = new File(mFileDir + "/crop_temp");
        }
        // Each flow passes through two request codes; for example, the self-centre camera returns
        // 4, which starts a crop that returns 6.
        switch (requestCode) {
            case REQUEST_TAKE_PICTURE:
                // A missing or zero-length file means the camera wrote nothing, so no crop starts.
                if (mAvatar.exists() && mAvatar.length() > 0) {
                    // The compressed copy, not the raw capture, is what gets cropped.
                    File compressImg = FileUtils.compressFile(mAvatar.getAbsolutePath(), -1);
                    cropImg(ctx, ImageUtils.getUri(ctx, compressImg));
                }
                break;
            case REQUEST_OPEN_GALLERY:
                // A cancelled pick returns no intent, so the method returns without cropping.
                if (data == null)
                    return;
                // The picker's content Uri is turned into a file path and then back into a Uri
                // through ImageUtils.getUri before it goes to the cropper.
                String path = FileUtils.getChoosedPicturePath(data.getData(), ctx);
                if (path != null) {
                    cropImg(ctx, ImageUtils.getUri(ctx, new File(path)));
                }
                break;
            case REQUEST_CROP_RETURN:
                // The crop output exists only if the cropper wrote it, and a zero length counts as
                // nothing written.
                if (data != null && mCropAvatar.exists()) {
                    switch ((int) mCropAvatar.length()) {
                        case -1:
                        case 0:
                            break;
                        default:

                            break;
                    }
                }
                break;
            /**
             * 自定义裁剪图片
             */
            case REQUEST_TAKE_PICTURE_SELF_CENTER:
                if (mAvatar.exists() && mAvatar.length() > 0) {
                    File compressImg = FileUtils.compressFile(mAvatar.getAbsolutePath(), -1);
                    cropImgFromSelfCenter(ctx, ImageUtils.getUri(ctx, compressImg));
                }
                break;
            case REQUEST_OPEN_GALLERY_SELF_CENTER:
                if (data == null)
                    return;
                String compressImgPathSelf = FileUtils.getChoosedPicturePath(data.getData(), ctx);
                if (compressImgPathSelf != null) {
                    cropImgFromSelfCenter(ctx, ImageUtils.getUri(ctx, new File(compressImgPathSelf)));
                }
                break;
            case REQUEST_CROP_RETURN_SELF_CENTER:
                if (data != null && mCropAvatar.exists()) {
                    switch ((int) mCropAvatar.length()) {
                        case -1:
                        case 0:
                            break;
                        default:

                            break;
                    }
                }
                break;
            case REQUEST_TAKE_PICTURE_LIVE:
                break;
            case REQUEST_OPEN_GALLERY_LIVE:
                break;
            case REQUEST_CROP_RETURN_LIVE:
                break;

        }
    }

    /** 判断SDk卡是否存在**/
    public static boolean isSDCardExists() {
        // Uses the same mounted test as getRootPath, but with no fallback; the gallery picker uses
        // it to refuse when storage is missing.
        return  Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }
}
