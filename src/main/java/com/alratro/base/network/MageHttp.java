package com.alratro.base.network;

import android.support.annotation.NonNull;

import com.alratro.base.exceptions.MageRuntimeException;
import com.alratro.base.network.executor.HttpExecutor;
import com.alratro.base.network.request.MageRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Static entry point. Factories return a MageRequest with its type already set, and cancellation
 * goes through the HttpExecutor singleton by OkGo tag.
 */
public class MageHttp {

    /**
     * 取消网络请求
     */
    public static void cancelRequest(String requestTag) {
        // Cancels every request carrying this tag, not just one.
        HttpExecutor.getInstance().cancel(requestTag);
    }

    /**
     * 取消网络请求
     */
    public static void cancelRequest(MageRequest request) {
        HttpExecutor.getInstance().cancel(request);
    }

    /**
     * 取消所有网络请求
     */
    public static void cancelAll() {
        HttpExecutor.getInstance().cancelAll();
    }

    /**
     * 创建GET请求
     */
    public static MageRequest get(@NonNull String url) {
        return new MageRequest<>(url).setRequestType("GET");
    }

    /**
     * 创建POST请求
     */
    public static MageRequest post(@NonNull String url) {
        return new MageRequest<>(url).setRequestType("POST");
    }

    /**
     * 上传文件
     *
     * @param url     上传文件的url
     * @param fileKey 文件集合的key
     * @param files   要上传的文件(可以传多个)
     */
    public static MageRequest upload(@NonNull String url, @NonNull String fileKey, File... files) {
        MageRequest request = new MageRequest<>(url).setRequestType("UPLOAD");
        // A null or empty files array gives a request with no file params. Every file is added
        // under the same fileKey.
        if (files != null && files.length > 0) {
            for (File file : files) {
                request.addFileParam(fileKey, file);
            }
        }
        return request;
    }

    /**
     * 上传文件
     *
     * @param url 上传文件的url
     */
    public static MageRequest upload(@NonNull String url) {
        return new MageRequest<>(url).setRequestType("UPLOAD");
    }

    /**
     * 上传文件
     *
     * @param url     上传文件的url
     * @param fileKey 文件参数的key
     * @param files   要上传的文件集合
     */
    public static MageRequest upload(@NonNull String url, @NonNull String fileKey, ArrayList<File> files) {
        MageRequest request = new MageRequest<>(url).setRequestType("UPLOAD");
        // Same rule as the varargs form: a null or empty list adds nothing.
        if (files != null && files.size() > 0) {
            for (File file : files) {
                request.addFileParam(fileKey, file);
            }
        }
        return request;
    }

    /**
     * 上传文件
     *
     * @param url     上传文件的url
     * @param fileMap 要上传文件集合的集合
     */
    public static MageRequest upload(@NonNull String url, HashMap<String, ArrayList<File>> fileMap) {

        MageRequest request = new MageRequest<>(url).setRequestType("UPLOAD");

        // A null or empty map leaves the request without file params.
        if (fileMap != null && fileMap.size() > 0) {
            request.getFileMap().putAll(fileMap);
        }
        return request;
    }

    /**
     * 下载文件
     *
     * @param url          要下载文件的url
     * @param downloadDir  要下载的文件存放的目录
     * @param downloadName 要下载的文件存放的名称
     */
    public static MageRequest download(@NonNull String url, String downloadDir, String downloadName) {
        // Runs before any request is built. If downloadName names an existing directory inside
        // downloadDir, this throws immediately; a path that does not exist passes the check.
        File file = new File(downloadDir, downloadName);
        if (file.exists() && file.isDirectory()) {
            throw new MageRuntimeException(downloadName + " 是文件夹，无法作为文件保存!");
        }

        return new MageRequest<>(url).setRequestType("DOWNLOAD")
                .setDownloadFileDir(downloadDir)
                .setDownloadFileName(downloadName);
    }

}
