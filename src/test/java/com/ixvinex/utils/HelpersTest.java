package com.ixvinex.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.TextView;

import com.alratro.base.utils.JsonUtil;
import com.ixvinex.AppTest;
import com.ixvinex.desktop.bean.BasicBean;
import com.ixvinex.desktop.bean.OrderListResponseBean;
import com.ixvinex.desktop.bean.OrderResponseBean;
import com.ixvinex.desktop.bean.VersionResponseBean;
import com.ixvinex.desktop.proxy.BasicResponseProxy;
import com.ixvinex.desktop.proxy.OrderListResponseProxy;
import com.ixvinex.desktop.proxy.OrderResponseProxy;
import com.ixvinex.desktop.proxy.VersionResponseProxy;
import com.ixvinex.framework.network.HHJ_Http;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.TimeZone;

/** The helper rules the app rests on. */
public class HelpersTest extends AppTest {

    /** OrderFinishActivity's day: today cut to midnight, and a picked day parsed back. */
    @Test
    public void finishedOrdersDayIsTheCalendarDate() throws Exception {
        long afternoon = new GregorianCalendar(2024, Calendar.MARCH, 5, 15, 30).getTimeInMillis();
        assertEquals(new GregorianCalendar(2024, Calendar.MARCH, 5).getTime(), DateUtils.longToDate(afternoon, "yyyy-MM-dd"));
        assertEquals("2024-03-05", DateUtils.dateToString(DateUtils.longToDate(afternoon, "yyyy-MM-dd"), "yyyy-MM-dd"));
        assertEquals("2024-03-05", DateUtils.dateToString(DateUtils.stringToDate("2024-3-5", "yyyy-MM-dd"), "yyyy-MM-dd"));
        try {
            DateUtils.stringToDate("今天", "yyyy-MM-dd");
            throw new AssertionError("parsed");
        } catch (ParseException expected) {
            // OrderFinishActivity keeps its previous day then.
        }
    }

    /** Today's date is read when asked, here in two zones a day apart. */
    @Test
    public void dateGettersTellTheTimeOfTheCall() {
        TimeZone zone = TimeZone.getDefault();
        try {
            for (String id : new String[]{"Pacific/Kiritimati", "Etc/GMT+12"}) {
                TimeZone.setDefault(TimeZone.getTimeZone(id));
                assertEquals(id, Calendar.getInstance().get(Calendar.DAY_OF_MONTH) + "", DateUtils.getDayOfMonth());
            }
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    /** HHJ_ResponseProxy only looks for the "401" code in bodies that are JSON objects. */
    @Test
    public void onlyJsonObjectBodiesCountAsObjects() {
        assertTrue(JsonUtil.isJsonObject("{\"code\":\"401\",\"message\":\"x\"}"));
        assertFalse(JsonUtil.isJsonObject("[{\"code\":\"401\"}]"));
        assertFalse(JsonUtil.isJsonObject("<html>502</html>"));
        assertFalse(JsonUtil.isJsonObject(""));
        assertFalse(JsonUtil.isJsonObject(null));
        assertFalse(JsonUtil.isJsonArray((String) null));
        assertFalse(JsonUtil.isJsonArray(null, "list"));
    }

    /**
     * The desktop proxies: a reply that is not JSON, an order list they cannot read, or a success
     * callback that throws, each ends in OnGetDataFail, so the caller learns the request failed.
     */
    @Test
    public void unreadableRepliesEndInTheFailCallback() {
        List<String> got = new ArrayList<>();
        String html = "<html>502 Bad Gateway</html>";
        new BasicResponseProxy() {
            @Override
            public void OnGetDataSuccess(BasicBean bean) {
                throw new IllegalStateException("callback");
            }

            @Override
            public void OnGetDataFail(String message) {
                got.add("basic: " + message);
            }
        }.dataConversion(null, "{\"success\":true}");
        new OrderResponseProxy() {
            @Override
            public void OnGetDataSuccess(OrderResponseBean bean) {
                got.add("order success");
            }

            @Override
            public void OnGetDataFail(String message) {
                got.add("order fail");
            }
        }.dataConversion(null, html);
        new VersionResponseProxy() {
            @Override
            public void OnGetDataSuccess(VersionResponseBean bean) {
                got.add("version success");
            }

            @Override
            public void OnGetDataFail(String message) {
                got.add("version fail");
            }
        }.dataConversion(null, html);
        OrderListResponseProxy list = new OrderListResponseProxy() {
            @Override
            public void OnGetDataSuccess(OrderListResponseBean bean) {
                got.add("list success");
            }

            @Override
            public void OnGetDataFail(String message) {
                got.add("list fail");
            }
        };
        list.dataConversion(null, html);
        list.dataConversion(null, "{\"success\":true,\"result\":\"none\"}");
        assertEquals(List.of("basic: 请求出错了!", "order fail", "version fail", "list fail", "list fail"), got);
    }

    /** UploadUtil's camera call hands the camera a Uri of the app's own provider for its capture file. */
    @Test
    public void cameraWritesThroughTheAppsFileProvider() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Activity activity = Robolectric.setupActivity(Activity.class);
        UploadUtil.getCameraFromSelfCenter(activity, false);
        Uri output = shadowOf(activity).getNextStartedActivity().getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("com.ixvinex.provider", output.getAuthority());
    }

    /** The status of an expired token, parsed from a response, queues its request for a retry. */
    @Test
    public void expiredTokenStatusIsRecognised() throws Exception {
        BasicResponseProxy proxy = new BasicResponseProxy() {
            @Override
            public void OnGetDataSuccess(BasicBean basicBean) {
            }

            @Override
            public void OnGetDataFail(String message) {
            }
        };
        proxy.setRequest(HHJ_Http.post());
        assertTrue(proxy.processIfTokenExpire("{\"status\":\"-1025\"}"));
        assertFalse(proxy.processIfTokenExpire("{\"status\":\"ok\"}"));
    }

    /** A denied permission outside the named groups still gets its dialog, as SEND_SMS gets the SMS one. */
    @Test
    public void deniedPermissionDialogShowsForAnyPermission() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        DialogUtils.showDeniedPermissionDialog(activity, Manifest.permission.READ_CONTACTS);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        DialogUtils.showDeniedPermissionDialog(activity, Manifest.permission.SEND_SMS, null);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("请在设置中允许短信权限，以便正常使用", ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
    }

    /** A second loading dialog replaces the first, and dismiss closes the one showing. */
    @Test
    public void secondLoadingDialogClosesTheFirst() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        DialogTool.show(activity);
        ProgressDialog first = DialogTool.dialog;
        DialogTool.show(activity);
        assertFalse(first.isShowing());
        DialogTool.dismiss();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * A photo from the camera goes to the crop screen as the provider's Uris, also when the process
     * was killed while the camera was in front (a new process starts with empty statics).
     */
    @Test
    public void cameraPhotoIsCroppedThroughTheAppsFileProvider() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Activity activity = Robolectric.setupActivity(Activity.class);
        UploadUtil.getCameraFromSelfCenter(activity, false);
        try (FileOutputStream out = new FileOutputStream(new File(UploadUtil.getFileDir(), "temp"))) {
            out.write("photo".getBytes());
        }
        for (String name : new String[]{"mAvatar", "mCropAvatar", "mFileDir"}) {
            Field field = UploadUtil.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
        shadowOf(activity).clearNextStartedActivities();
        UploadUtil.onActivityResult(activity, UploadUtil.REQUEST_TAKE_PICTURE_SELF_CENTER, Activity.RESULT_OK, null);
        Intent crop = shadowOf(activity).getNextStartedActivity();
        assertEquals("content://com.ixvinex.provider/external/ezhizhao/pics/compress/temp", crop.getData().toString());
        Uri output = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content://com.ixvinex.provider/external/ezhizhao/pics/crop_temp", output.toString());
        assertTrue((crop.getFlags() & Intent.FLAG_GRANT_WRITE_URI_PERMISSION) != 0);
    }

    /** UICallback's groups run queued callbacks once, in order, including ones queued while running. */
    @Test
    public void callbackGroupDrainsInOrder() {
        List<String> ran = new ArrayList<>();
        CallbackGroup group = new CallbackGroup();
        group.add(() -> ran.add("a"));
        group.add(() -> {
            ran.add("b");
            group.add(() -> ran.add("c"));
        });
        group.run();
        group.run();
        assertEquals(List.of("a", "b", "c"), ran);
    }
}
