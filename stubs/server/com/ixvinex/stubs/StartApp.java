package com.ixvinex.stubs;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.ixvinex.consts.NetConstant;
import com.ixvinex.utils.OssUploadUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start command (see README), with Robolectric as its Android host: starts the backend
 * and OSS stand-ins, points the app's settings at them, lets Robolectric create HhjApplication from
 * the manifest and launch the launcher activity, follows each activity that it starts as Android
 * would, prints which screen shows and saves a PNG of it as target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    /**
     * Starts the OSS stand-in and points the app at it: OssUploadUtil's keys and proxy, and Java's
     * proxy settings for the image hosts in front of the bucket (http://img.example/ and the
     * others), which the stand-in also is; loopback stays direct.
     */
    public static OssServer startOss() throws IOException {
        OssServer oss = new OssServer(0, "stand-in-key", "stand-in-secret");
        OssUploadUtil.accessKeyId = "stand-in-key";
        OssUploadUtil.accessKeySecret = "stand-in-secret";
        OssUploadUtil.proxyHost = "127.0.0.1";
        OssUploadUtil.proxyPort = oss.getPort();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(oss.getPort()));
        return oss;
    }

    @Test
    public void start() throws Exception {
        BackendServer backend = new BackendServer().start(Integer.getInteger("backend.port", 0));
        NetConstant.new_api = "http://127.0.0.1:" + backend.getPort() + "/";
        OssServer oss = startOss();

        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> launchers = app.getPackageManager().queryIntentActivities(intent, 0);
        intent.setClassName(app, launchers.get(0).activityInfo.name);
        Activity activity = null;
        while (intent != null && intent.getComponent() != null) {
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).create();
            activity = controller.get();
            if (!activity.isFinishing()) {
                // As on Android, an activity that finishes in onCreate is never shown.
                controller.start().postCreate(null).resume().visible();
            }
            System.out.println("started " + activity.getClass().getName());
            intent = shadowOf(activity).getNextStartedActivity();
        }
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File png = new File("target", "screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: " + activity.getClass().getSimpleName() + " (" + png.getAbsolutePath() + ")");
        backend.stop();
        oss.stop();
    }
}
