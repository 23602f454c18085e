/*
 * Shared request building for the three executors. It copies a MageRequest's settings onto an OkGo
 * request before execution. buildParams sends form parameters and serves upload and download.
 * buildJsonParams sends a JSON body instead and serves GET and POST. Both attach the tag, the
 * headers and any files in the same way, and both log the request first.
 */
package com.alratro.base.network.executor;

import com.alratro.base.log.H_Log;
import com.alratro.base.network.request.MageRequest;
import com.alratro.base.utils.TextUtil;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.request.BaseBodyRequest;
import com.lzy.okgo.request.BaseRequest;

import java.util.List;
import java.util.Map;
import java.util.Set;

public class BaseExecutor {

    /**
     * Used by UploadExecutor and DownloadExecutor; call it before execute or addTask so the
     * settings are in place when the request is sent.
     */
    protected void buildParams(BaseRequest okRequest, MageRequest mageRequest) {

        H_Log.i(mageRequest.toString());

        //tag标记
        if (!TextUtil.isEmpty(mageRequest.getTag())) {
            okRequest.tag(mageRequest.getTag());
        }

        //请求头参数
        if (mageRequest.getHeaderMap() != null && mageRequest.getHeaderMap().size() > 0) {
            HttpHeaders headers = new HttpHeaders();
            headers.headersMap.putAll(mageRequest.getHeaderMap());
            okRequest.headers(headers);
        }

        //请求参数
        if (mageRequest.getParamMap() != null && mageRequest.getParamMap().size() > 0) {
            okRequest.params(mageRequest.getParamMap());
        }

        // Files need a body, so a GetRequest, such as a download, never gets them even if fileMap
        // is filled.
        if (okRequest instanceof BaseBodyRequest) {
            BaseBodyRequest bodyRequest = (BaseBodyRequest) okRequest;
            //文件
            if (mageRequest.getFileMap() != null && mageRequest.getFileMap().size() > 0) {
                // Multipart is switched on only when there are files; otherwise the body stays a
                // plain form body.
                bodyRequest.isMultipart(true);
                // fileMap is raw, so each entry is cast: the key to the field name and the value
                // to that field's list of files.
                for (Map.Entry entry : (Set<Map.Entry>) mageRequest.getFileMap().entrySet()) {
                    bodyRequest.addFileParams((String) entry.getKey(), (List) entry.getValue());
                }
            }
        }
    }

    /**
     * Build used by HttpExecutor for GET and POST. It never sets paramMap; the JSON string, when
     * present, becomes the body of a POST and is not sent with a GET.
     */
    protected void buildJsonParams(BaseRequest okRequest, MageRequest mageRequest) {

        H_Log.i(mageRequest.toString());

        //tag标记
        if (!TextUtil.isEmpty(mageRequest.getTag())) {
            okRequest.tag(mageRequest.getTag());
        }

        //请求头参数
        if (mageRequest.getHeaderMap() != null && mageRequest.getHeaderMap().size() > 0) {
            HttpHeaders headers = new HttpHeaders();
            headers.headersMap.putAll(mageRequest.getHeaderMap());
            okRequest.headers(headers);
        }


        if (mageRequest.getUpJsonStr() != null && okRequest instanceof BaseBodyRequest) {
            ((BaseBodyRequest) okRequest).upJson(mageRequest.getUpJsonStr());
        }

        // Files are attached after the JSON body, in the same multipart way as buildParams.
        if (okRequest instanceof BaseBodyRequest) {
            BaseBodyRequest bodyRequest = (BaseBodyRequest) okRequest;
            //文件
            if (mageRequest.getFileMap() != null && mageRequest.getFileMap().size() > 0) {
                bodyRequest.isMultipart(true);
                for (Map.Entry entry : (Set<Map.Entry>) mageRequest.getFileMap().entrySet()) {
                    bodyRequest.addFileParams((String) entry.getKey(), (List) entry.getValue());
                }
            }
        }
    }
}
