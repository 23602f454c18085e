/*
 * An abstract receiver for one request's outcome. It holds the request it belongs to and the HTTP
 * status code, which stays -999 until setHttpResponseCode is called. The other lifecycle methods
 * are empty hooks. onSuccess first logs the response when Mage's log switch is on. It then hands
 * the body to the subclass's dataConversion only if beforeDoConversion allows it.
 */
package com.alratro.base.network;

import com.alratro.base.Mage;
import com.alratro.base.log.H_Log;
import com.alratro.base.network.request.MageRequest;

import java.io.File;

public abstract class ResponseProxy<T extends MageRequest> {

    private T request = null;
    private int httpResponseCode = -999;

    public T getRequest() {
        return request;
    }

    public void setRequest(T request) {
        this.request = request;
    }

    public int getHttpResponseCode() {
        return httpResponseCode;
    }

    public void setHttpResponseCode(int httpResponseCode) {
        this.httpResponseCode = httpResponseCode;
    }

    public void beforeRequest(T request) {

    }


    public void onError(int errorCode, String message) {

    }

    public void onSuccess(T request, String response) {
        if (Mage.getInstance().isPrintLogEnable()) {
            String url = "|--url-->" + request.getUrl() + "\n";
            String tag = "|--tag-->" + request.getTag() + "\n";
            String desc = "|--description-->" + request.getRequestDesc() + "\n";
            String res = "|--response-->" + response;
            H_Log.i("<<<<<<<< Response <<<<<<<<\n" + url + tag + desc + res);
        }

        // When beforeDoConversion returns false, dataConversion is skipped and nothing else is
        // reported.
        if (beforeDoConversion(request, response)) {
            dataConversion(request, response);
        }
    }

    public void afterRequest() {

    }

    public void onDownloaded(File file) {

    }

    /**
     * Required: turns the raw response string into whatever the subclass delivers.
     */
    public abstract void dataConversion(T request, String response);

    /**
     * Required gate: return false to stop conversion, for example after checking the response for
     * an error.
     */
    public abstract boolean beforeDoConversion(T request, String response);

    /**
     * Empty default for transfer progress, which gives bytes so far, total bytes, the fraction
     * done and the speed.
     */
    public void progress(long currentSize, long totalSize, float progress, long networkSpeed) {

    }

}
