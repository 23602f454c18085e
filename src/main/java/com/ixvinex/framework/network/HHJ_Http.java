/*
 * Builds HHJ_Request objects that already carry this app's common headers, and passes request
 * cancellation straight to MageHttp. get, post, upload and download differ only in the type string
 * they give to createJYRequest. That method needs Mage to hold an Application; it reads the token
 * from UserCache and sets the client version, language, OS, token and JSON content-type headers.
 * getAppVersionName reads the version name separately, from PackageManager.
 */
package com.ixvinex.framework.network;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.alratro.base.Mage;
import com.alratro.base.exceptions.MageRuntimeException;
import com.alratro.base.network.MageHttp;
import com.alratro.base.utils.AppUtil;
import com.ixvinex.cache.UserCache;

/**
 * 处理特定项目相关Http参数
 */
public class HHJ_Http {

    public static HHJ_Request get() {
        return createJYRequest("GET");
    }

    public static HHJ_Request post() {
        return createJYRequest("POST");
    }


    public static HHJ_Request upload() {
        return createJYRequest("UPLOAD");
    }

    public static HHJ_Request download() {
        return createJYRequest("DOWNLOAD");
    }

    public static void cancelRequest(String tag) {
        MageHttp.cancelRequest(tag);
    }

    public static void cancelRequest(HHJ_Request request) {
        MageHttp.cancelRequest(request);
    }

    public static void cancelAll() {
        MageHttp.cancelAll();
    }

    private static HHJ_Request createJYRequest(String type) {
        // Throws MageRuntimeException when Mage has no Application yet, so Mage must be
        // initialized before the first request is created.
        Application application = Mage.getInstance().getApplication();
        if (application == null) {
            throw new MageRuntimeException("创建JYRequest之前请先初始化Mage框架");
        }
        HHJ_Request hhjRequest = new HHJ_Request().setRequestType(type);
        String token = UserCache.getToken(application);
        // Concatenating with "" turns the version name into a String, so a null from AppUtil is
        // sent as the text "null".
        hhjRequest.addHeaderParam("client-version", "" + AppUtil.getVersionName(application))
                .addHeaderParam("lang", "CN")
                .addHeaderParam("os", "android")
                .addHeaderParam("token", token)
                .addHeaderParam("Content-Type", "application/json");
        return hhjRequest;
    }

    //获取版本名
    public static String getAppVersionName() {
        String versionName = "";
        // Any failure, including a missing Application or a failed package lookup, is swallowed
        // and gives an empty string. A null or empty versionName also gives an empty string.
        try {
            PackageManager packageManager = Mage.getInstance().getApplication().getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(Mage.getInstance().getApplication().getPackageName(), 0);
            versionName = packageInfo.versionName;
            if (versionName == null || versionName.length() <= 0) {
                return "";
            }
        } catch (Exception e) {
        }
        return versionName;
    }

}
