/*
 * Holds one request's settings, set through chained setters, and relays callbacks to a
 * ResponseProxy. send stores the proxy, links it back to this request and dispatches through
 * NetManager, which picks the executor call from the request type. Every callback method here
 * forwards to the stored proxy, so those methods and setHttpResponseCode need send to have run
 * first.
 */
package com.alratro.base.network.request;

import android.content.Context;

import com.alratro.base.network.NetManager;
import com.alratro.base.network.ResponseProxy;
import com.alratro.base.network.behavior.MageRequestBehavior;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 一次网络请求：保存url、类型、请求头、参数、json体和文件，send后交给NetManager执行，
 * 执行器的回调再转给ResponseProxy。setter返回T，便于子类链式调用。
 */
public class MageRequest<T extends MageRequest> implements MageRequestBehavior {

    private String url;
    private String requestType;
    private String tag;
    private String requestDesc;
    private String upJsonStr;
    private String downloadFileDir;
    private String downloadFileName;
    private boolean supportResumeBreakPoint = false;
    private HashMap<String, String> headerMap = new HashMap<>();
    private HashMap<String, String> paramMap = new HashMap<>();
    /**
     * One list per key, so a single form field can carry several files.
     */
    private HashMap<String, ArrayList<File>> fileMap = new HashMap<>();
    private ResponseProxy proxy;

    public MageRequest() {
    }

    public MageRequest(String url) {
        this.url = url;
    }

    public T setUrl(String url) {
        this.url = url;
        // Unchecked cast: a subclass declared as X extends MageRequest<X> gets X back, so its own
        // setters stay usable in the chain.
        return (T) this;
    }

    /**
     * GET, POST, UPLOAD 或 DOWNLOAD
     */
    public T setRequestType(String requestType) {
        this.requestType = requestType;
        return (T) this;
    }

    /**
     * 绑定发起请求的界面，并以界面类名作为tag，取消时按tag取消该界面的请求
     */
    public T bind(Context context) {
        // The tag is the class name, not the instance, so two open screens of the same class share
        // one tag.
        this.tag = context.getClass().getName();
        return (T) this;
    }

    public T addHeaderParam(String key, String value) {
        headerMap.put(key, value);
        return (T) this;
    }

    public T addParam(String key, String value) {
        // A second call with the same key replaces the earlier value; the HashMap keeps no order.
        paramMap.put(key, value);
        return (T) this;
    }

    public T removeParam(String key) {
        paramMap.remove(key);
        return (T) this;
    }

    /**
     * GET和POST请求发送的json体
     */
    public T addJsonParam(String json) {
        // Only one json body is held; a later call replaces the earlier one.
        this.upJsonStr = json;
        return (T) this;
    }

    public T addFileParam(String key, File file) {
        ArrayList<File> files = fileMap.get(key);
        // The first file under a key creates its list and later ones are appended, e.g. two calls
        // with key "img" send both files under "img".
        if (files == null) {
            files = new ArrayList<>();
            fileMap.put(key, files);
        }
        files.add(file);
        return (T) this;
    }

    public T setDownloadFileDir(String downloadFileDir) {
        this.downloadFileDir = downloadFileDir;
        return (T) this;
    }

    public T setDownloadFileName(String downloadFileName) {
        this.downloadFileName = downloadFileName;
        return (T) this;
    }

    /**
     * 下载是否支持断点续传
     */
    public T setSupportResumeBreakPoint(boolean supportResumeBreakPoint) {
        this.supportResumeBreakPoint = supportResumeBreakPoint;
        return (T) this;
    }

    public String getUrl() {
        return url;
    }

    public String getRequestType() {
        return requestType;
    }

    public String getTag() {
        return tag;
    }

    public String getRequestDesc() {
        return requestDesc;
    }

    public String getUpJsonStr() {
        return upJsonStr;
    }

    public String getDownloadFileDir() {
        return downloadFileDir;
    }

    public String getDownloadFileName() {
        return downloadFileName;
    }

    public boolean isSupportResumeBreakPoint() {
        return supportResumeBreakPoint;
    }

    /**
     * These getters hand out the live maps, so changes made through them change what is sent.
     */
    public HashMap<String, String> getHeaderMap() {
        return headerMap;
    }

    public HashMap<String, String> getParamMap() {
        return paramMap;
    }

    public HashMap<String, ArrayList<File>> getFileMap() {
        return fileMap;
    }

    /**
     * 发送请求，回调交给proxy
     */
    public void send(ResponseProxy proxy) {
        this.proxy = proxy;
        // Stored and linked to this request before dispatch, because every callback method below
        // forwards to it.
        proxy.setRequest(this);
        retry();
    }

    /**
     * 以原来的proxy再发送一次
     */
    public void retry() {
        // Sends with the current fields; callbacks still go to the proxy from the last send, so
        // send must have been called once before.
        NetManager.getInstance().send(this);
    }

    public void setHttpResponseCode(int httpResponseCode) {
        proxy.setHttpResponseCode(httpResponseCode);
    }

    @Override
    public void beforeSend() {
        proxy.beforeRequest(this);
    }

    @Override
    public void afterResponse() {
        proxy.afterRequest();
    }

    @Override
    public void onResponse(String response) {
        // Passes this request along so the proxy can read it together with the response body.
        proxy.onSuccess(this, response);
    }

    @Override
    public void onError(int errorCode, String message) {
        proxy.onError(errorCode, message);
    }

    @Override
    public void onProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
        proxy.progress(currentSize, totalSize, progress, networkSpeed);
    }

    @Override
    public void onDownloaded(File file) {
        proxy.onDownloaded(file);
    }

    @Override
    public String toString() {
        // Multi-line dump for logs; the maps print through their own toString.
        return ">>>>>>>> Request >>>>>>>>\n"
                + "|--type-->" + requestType + "\n"
                + "|--url-->" + url + "\n"
                + "|--tag-->" + tag + "\n"
                + "|--description-->" + requestDesc + "\n"
                + "|--headers-->" + headerMap + "\n"
                + "|--params-->" + paramMap + "\n"
                + "|--json-->" + upJsonStr + "\n"
                + "|--files-->" + fileMap;
    }
}
