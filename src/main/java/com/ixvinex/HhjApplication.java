/*
 * Starts the app-wide services when the process starts and keeps a device location fix flowing to
 * the server. onCreate stores the static instance and application context, then initializes the
 * JPush library, starts Mage, asks for a battery-optimization exemption and starts a Baidu
 * location client that delivers a fix every minute. Each fix overwrites the static lat/lng, posts
 * an orders-refresh event on EventBus and uploads the coordinates as JSON through HHJ_Http.
 * Constants reads the static context in its static initializer, so Constants must not load before
 * onCreate has run.
 */
package com.ixvinex;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.os.Vibrator;
import android.provider.Settings;
import android.support.multidex.MultiDexApplication;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.alratro.base.Mage;
import com.alratro.base.log.H_Log;
import com.ixvinex.consts.EventTags;
import com.ixvinex.consts.NetConstant;
import com.ixvinex.desktop.bean.BasicBean;
import com.ixvinex.desktop.proxy.BasicResponseProxy;
import com.ixvinex.framework.network.HHJ_Http;
import com.ixvinex.framework.network.HHJ_Request;

import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.simple.eventbus.EventBus;

public class HhjApplication extends MultiDexApplication {

    /**
     * Set to the running application object at the start of onCreate.
     */
    private static HhjApplication mInstance;

    public static Activity sCurrentActivity;

    /**
     * Fetched from the system vibrator service inside loadLocation; it stays null until onCreate
     * has reached that step.
     */
    public Vibrator mVibrator;
    private LocationClient mLocClient;
    private MyLocationListenner mLocationListener;
    /**
     * Application context set in onCreate; Constants.SCREEN_WIDTH and up_loc's request binding
     * both read it.
     */
    public static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        // The statics are assigned before any library init so that code run by those calls can
        // already read them.
        mInstance = this;
        activityList = new LinkedList<>();
        context = getApplicationContext();

        // 设置开启日志,发布时请关闭日志
        JPushInterface.setDebugMode(true);
        // 初始化 JPush
        JPushInterface.init(this);
        initMage();
        initBaiduTrace();
        // Location starts last, so fixes (and their uploads) only arrive after push and Mage are
        // initialized.
        loadLocation();
    }

    /**
     * Only on API 23 and above, and only when the app is not yet exempt, opens the system dialog
     * asking to ignore battery optimizations. FLAG_ACTIVITY_NEW_TASK is needed because the
     * activity is started from the application context, not an Activity. If no activity handles
     * the intent, the exception is printed and startup continues.
     */
    public void initBaiduTrace() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String packageName = getPackageName();
            PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
            boolean isIgnoring = pm.isIgnoringBatteryOptimizations(packageName);
            if (!isIgnoring) {
                Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
                // The "package:" URI tells the system dialog which app the exemption is for.
                intent.setData(Uri.parse("package:" + packageName));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void initMage() {
        Mage.getInstance().start(this);
    }

    /**
     * Only delegates; calling super keeps MultiDexApplication's multidex install in the startup
     * path.
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    /**
     * 初始化定位
     */
    private void loadLocation() {
        // 定位初始化
        mLocClient = new LocationClient(getApplicationContext());
        // The listener is registered before start so that the very first fix is delivered to it.
        mLocationListener = new MyLocationListenner();
        mLocClient.registerLocationListener(mLocationListener);

        mVibrator = (Vibrator) this.getSystemService(Service.VIBRATOR_SERVICE);

        // 配置定位SDK各配置参数
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);// 打开gps
        option.setLocationNotify(true);
        option.setIgnoreKillProcess(true);
        option.setCoorType("bd09ll"); // 设置坐标类型
        option.setIsNeedAddress(true);
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        // Scan span in milliseconds: 1000 * 60 = 60000, so the client reports a fix about once a
        // minute.
        int span = 1000 * 60;
        option.setScanSpan(span);
        mLocClient.setLocOption(option);
        // start begins periodic scanning; requestLocation then asks for an immediate fix instead
        // of waiting a full span.
        mLocClient.start();
        mLocClient.requestLocation();
    }

    /**
     * Default coordinates used by readers until the first fix arrives; both are overwritten on
     * every callback.
     */
    public static double lat = 39.915119;
    public static double lng = 116.403963;

    /**
     * Handles every fix: if no city was resolved it asks for another fix, but still stores and
     * uploads these coordinates. The event carries an empty payload; only the tag matters to
     * subscribers. The doubles are turned into strings by concatenation, e.g. 39.915119 + "" gives
     * "39.915119".
     */
    private class MyLocationListenner implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location.getCity() == null) {
                mLocClient.requestLocation();
            }
            lat = location.getLatitude();
            lng = location.getLongitude();
            EventBus.getDefault().post("", EventTags.ACTION_REFRESH_ORDERS);
            up_loc(lat + "", lng + "");
        }
    }

    private Timer timer;
    private TimerTask timerTask;

    /**
     * 上传定位
     */
    public void up_loc(String lat, String lng) {
        // Builds a map with the two string coordinates and serializes it with fastjson into a body
        // such as {"latitude":"39.915119","longitude":"116.403963"}, then posts it to new_api +
        // upload_loc. The outcome is only logged; a failed upload is not retried, and the next fix
        // sends fresh values.
        Map<String, Object> params = new HashMap<>();
        params.put("latitude", lat);
        params.put("longitude", lng);
        HHJ_Request req = HHJ_Http.post().bind(context).setUrl(NetConstant.new_api + NetConstant.upload_loc).addJsonParam(JSON.toJSONString(params));
        req.send(new BasicResponseProxy() {
            @Override
            public void OnGetDataSuccess(BasicBean basicBean) {
                H_Log.i("位置上传ok");
            }

            @Override
            public void OnGetDataFail(String msg) {
                H_Log.e("位置上传fail");
            }
        });
    }

    // 存储界面的ACTIVITY对象
    private List<Activity> activityList;

    private Date currentTime;
}
