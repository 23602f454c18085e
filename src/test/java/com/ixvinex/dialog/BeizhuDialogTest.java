/*
 * Takes a remark picture from each screen that opens BeizhuDialog through to the OSS server
 * started by StartApp.startOss and, on the desktop, through to the stored remark. setUp builds a
 * 40 by 40 red PNG as the gallery's content, logs in, reports external storage as mounted and
 * starts the server; tearDown clears the proxy properties and stops it. pick drives the picture
 * chooser to a gallery answer, putOffPhoto drives it to a cancelled camera shot, and awaitUpload
 * waits for the upload's toast and reads the dialog's pics list. Only the search screen sends the
 * picked picture through a crop before uploading.
 */
package com.ixvinex.dialog;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.ixvinex.AppTest;
import com.ixvinex.R;
import com.ixvinex.desktop.activity.DesktopActivity;
import com.ixvinex.desktop.activity.OrderDetailNewActivity;
import com.ixvinex.desktop.activity.OrderSearchActivity;
import com.ixvinex.desktop.bean.Order;
import com.ixvinex.stubs.OssServer;
import com.ixvinex.stubs.StartApp;
import com.ixvinex.utils.ImageUtils;
import com.ixvinex.utils.OssUploadUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * A remark's picture goes gallery (-> crop) -> OSS stand-in -> BeizhuDialog, then addRemark.
 * The stand-in also serves the picture hosts, through Java's proxy settings.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BeizhuDialogTest extends AppTest {
    /**
     * One order for all tests: the search types it as the keyword and the detail screen reads it
     * from the backend.
     */
    private static final String ORDER = "202406010001";
    /**
     * The PNG bytes pick hands over as the gallery's answer; upload tests compare stored objects
     * with them byte for byte.
     */
    private byte[] photo;
    private OssServer oss;

    @Before
    public void setUp() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A single solid color lets showsPhoto check one pixel, (0,0), to tell the decoded upload
        // from any placeholder.
        Bitmap red = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        red.compress(Bitmap.CompressFormat.PNG, 100, png);
        photo = png.toByteArray();
        login();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Started after the login in every test, so each test talks to a fresh server.
        oss = StartApp.startOss();
    }

    @After
    public void tearDown() throws Exception {
        // The proxy properties are global to the JVM, so they are cleared here to keep later tests
        // from sending HTTP through a server that has been stopped.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        oss.stop();
    }

    /** Whether the slot shows the uploaded picture, decoded: Glide's bitmap, red as the photo. */
    private static boolean showsPhoto(View slot) {
        Drawable shown = ((ImageView) slot).getDrawable();
        // getCurrent unwraps a container drawable, so the check sees the bitmap actually drawn in
        // the slot.
        return shown != null && shown.getCurrent() instanceof GlideBitmapDrawable
                && ((GlideBitmapDrawable) shown.getCurrent()).getBitmap().getPixel(0, 0) == Color.RED;
    }

    @Test
    public void desktopRowRemarkUploadsGalleryPictureAndSubmits() throws Exception {
        DesktopActivity activity = Robolectric.setupActivity(DesktopActivity.class);
        View row = activity.findViewById(R.id.recyclerview_1);
        // Waits until the desktop list has loaded a row with a remark button before tapping it.
        await(() -> row.findViewById(R.id.btn_beizhu) != null);
        row.findViewById(R.id.btn_beizhu).performClick();
        BeizhuDialog dialog = pick(activity);
        String name = awaitUpload(dialog, "上传成功");
        // The object stored under the dialog's picture name must be the gallery bytes unchanged.
        assertArrayEquals(photo, oss.getObject(name));
        await(() -> showsPhoto(dialog.findViewById(R.id.iv_1)));

        ((EditText) dialog.findViewById(R.id.editText)).setText("放在门卫");
        dialog.findViewById(R.id.sure_btn).performClick();
        // The sure button submits the text, and the next check shows the same call stored the
        // uploaded name as riderRemarkPic.
        await(() -> "放在门卫".equals(backend.getOrder(ORDER).getString("riderRemark")));
        assertEquals(name, backend.getOrder(ORDER).getString("riderRemarkPic"));
        // The refresh empties the list at once; the row comes back with its answer.
        await(() -> row.findViewById(R.id.iv_1) != null && showsPhoto(row.findViewById(R.id.iv_1)));
    }

    @Test
    public void detailRemarkUploadsGalleryPicture() throws Exception {
        // The detail screen uploads the gallery picture directly, with no crop step.
        String name = awaitUpload(pick(openDetailRemark()), "上传成功");
        assertArrayEquals(photo, oss.getObject(name));
    }

    @Test
    public void searchRemarkCropsThenUploadsTheCrop() throws Exception {
        OrderSearchActivity activity = openSearchRemark();
        BeizhuDialog dialog = pick(activity);
        // On the search screen the gallery answer starts a crop for result instead of an upload.
        ShadowActivity.IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        byte[] cropped = {(byte) 0xFF, (byte) 0xD8, 9, 8, 7};
        // The crop's output is written to the file ImageUtils.mCropImageFile names, before the
        // crop result is delivered.
        try (OutputStream out = new FileOutputStream(ImageUtils.mCropImageFile)) {
            out.write(cropped);
        }
        // An OK result with an empty intent is enough: the assertion below shows the upload sends
        // the file's bytes, not the gallery photo.
        shadowOf(activity).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
        String name = awaitUpload(dialog, "上传成功");
        assertArrayEquals(cropped, oss.getObject(name));
    }

    /** A photo put off on the desktop or the detail screen uploads nothing, so no failure shows. */
    @Test
    public void photoPutOffUploadsNothing() throws Exception {
        DesktopActivity desktop = Robolectric.setupActivity(DesktopActivity.class);
        View row = desktop.findViewById(R.id.recyclerview_1);
        await(() -> row.findViewById(R.id.btn_beizhu) != null);
        row.findViewById(R.id.btn_beizhu).performClick();
        putOffPhotoShowsNothing(desktop);
        // openDetailRemark taps the detail screen's remark button, so the latest dialog is then
        // the detail's own.
        putOffPhotoShowsNothing(openDetailRemark());
    }

    private static void putOffPhotoShowsNothing(Activity activity) throws Exception {
        // The dialog the caller just opened is the latest one.
        BeizhuDialog dialog = (BeizhuDialog) ShadowDialog.getLatestDialog();
        // Clears earlier toasts so showsNothing counts only what follows the cancelled shot.
        ShadowToast.reset();
        putOffPhoto(activity, dialog);
        showsNothing(dialog);
    }

    /** On the search screen a photo put off is not cropped, and a crop put off uploads nothing. */
    @Test
    public void searchPhotoOrCropPutOffUploadsNothing() throws Exception {
        OrderSearchActivity activity = openSearchRemark();
        BeizhuDialog dialog = (BeizhuDialog) ShadowDialog.getLatestDialog();
        // Empties the started-activity queue, so the null check below sees only what the cancelled
        // shot led to.
        shadowOf(activity.getApplication()).clearNextStartedActivities();
        putOffPhoto(activity, dialog);
        // No crop was asked for after the camera was cancelled.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        // The same dialog then gets a gallery pick, which does start a crop.
        pick(activity, dialog);
        ShadowActivity.IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
        ShadowToast.reset();
        // The crop is cancelled with no data.
        shadowOf(activity).receiveResult(crop.intent, Activity.RESULT_CANCELED, null);
        showsNothing(dialog);
    }

    /** No toast and no picture: an upload of an empty shot or crop ends in the OSS client's refusal within about 1.5 s. */
    private static void showsNothing(BeizhuDialog dialog) throws Exception {
        // Runs the main looper every 20 ms for 3 s, twice the refusal's time, so a late toast or
        // picture would be in place before the checks.
        for (long end = System.currentTimeMillis() + 3000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            ShadowLooper.idleMainLooper();
        }
        assertEquals(0, ShadowToast.shownToastCount());
        assertTrue(dialog.pics.isEmpty());
    }

    @Test
    public void refusedUploadShowsFailureAndAddsNoPicture() throws Exception {
        // A wrong key secret makes the server refuse the upload.
        OssUploadUtil.accessKeySecret = "wrong-secret";
        BeizhuDialog dialog = pick(openDetailRemark());
        // With the upload refused pics stays empty, so awaitUpload returns null here.
        awaitUpload(dialog, "上传失败");
        assertTrue(dialog.pics.isEmpty());
    }

    private OrderSearchActivity openSearchRemark() throws Exception {
        OrderSearchActivity activity = Robolectric.setupActivity(OrderSearchActivity.class);
        ((EditText) activity.findViewById(R.id.et_search)).setText(ORDER);
        // The search runs on the order number typed as the keyword.
        activity.findViewById(R.id.tv_search).performClick();
        View list = activity.findViewById(R.id.recyclerview_1);
        // Waits for the search result's row before tapping its remark button.
        await(() -> list.findViewById(R.id.btn_beizhu) != null);
        list.findViewById(R.id.btn_beizhu).performClick();
        return activity;
    }

    /** "拍照" in the slot's chooser, and the camera app (asked for code 1) put off by the rider. */
    private static void putOffPhoto(Activity activity, BeizhuDialog dialog) {
        // Registers an activity for ACTION_IMAGE_CAPTURE, so the capture intent has somewhere to
        // resolve.
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "com.example.camera.Capture";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        dialog.findViewById(R.id.iv_1).performClick();
        // In the slot's chooser the negative button is "拍照".
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Lets the click's posted work run, so the camera request is recorded before it is read.
        ShadowLooper.idleMainLooper();
        ShadowActivity.IntentForResult shot = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.intent.getAction());
        // The camera answers CANCELED with no data, as when the rider backs out.
        shadowOf(activity).receiveResult(shot.intent, Activity.RESULT_CANCELED, null);
    }

    private OrderDetailNewActivity openDetailRemark() {
        // Copies the backend order into an Order bean through its JSON, the form the detail screen
        // takes as its "order" extra.
        Order order = JSON.parseObject(backend.getOrder(ORDER).toJSONString(), Order.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailNewActivity.class).putExtra("order", order);
        OrderDetailNewActivity activity = Robolectric.buildActivity(OrderDetailNewActivity.class, intent).setup().get();
        // Opens the remark dialog, which callers then take as the latest dialog.
        activity.findViewById(R.id.btn_beizhu).performClick();
        return activity;
    }

    /**
     * The remark dialog's first picture slot, "本地" in the chooser, and the gallery (asked for code 2)
     * answering with a content Uri whose bytes are the photo.
     */
    private BeizhuDialog pick(Activity activity) {
        // The dialog the caller just opened is the latest one.
        return pick(activity, (BeizhuDialog) ShadowDialog.getLatestDialog());
    }

    private BeizhuDialog pick(Activity activity, BeizhuDialog dialog) {
        dialog.findViewById(R.id.iv_1).performClick();
        // The positive button is "本地", the gallery choice.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the click's posted work run, so the gallery request is recorded before it is read.
        ShadowLooper.idleMainLooper();
        ShadowActivity.IntentForResult gallery = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.intent.getAction());
        Uri picked = Uri.parse("content://media/external/images/media/7");
        // Gives the content resolver the photo's bytes for the Uri, so the dialog reads them when
        // it opens the picked picture.
        shadowOf(activity.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(photo));
        shadowOf(activity).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(picked));
        return dialog;
    }

    /** Waits for the upload's toast; on success the uploaded name is the dialog's only picture. */
    private static String awaitUpload(BeizhuDialog dialog, String toast) throws Exception {
        // Success and failure are told apart only by the toast text passed in.
        await(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
        // A refused upload adds no picture, so there is no name to return.
        if (dialog.pics.isEmpty()) {
            return null;
        }
        // A success must leave exactly one picture in the dialog.
        assertEquals(1, dialog.pics.size());
        return dialog.pics.get(0);
    }
}
