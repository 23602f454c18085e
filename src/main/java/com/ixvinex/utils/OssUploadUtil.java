package com.ixvinex.utils;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.ixvinex.HhjApplication;

/**
 * Uploads remark pictures to Aliyun OSS. Endpoint, bucket and keys are settings; a non-empty
 * proxyHost sends every request through that HTTP proxy.
 */
public class OssUploadUtil {

    public static String endpoint = "http://oss-cn-hangzhou.aliyuncs.com";
    public static String bucketName = "rider-remark";
    public static String accessKeyId = "";
    public static String accessKeySecret = "";
    public static String proxyHost = null;
    public static int proxyPort = -1;

    private OSS oss;

    private OssUploadUtil(OSS oss) {
        this.oss = oss;
    }

    /**
     * Builds the client from the settings as they are at this call.
     */
    public static OssUploadUtil getOssService() {
        ClientConfiguration conf = new ClientConfiguration();
        if (proxyHost != null && proxyHost.length() > 0) {
            conf.setProxyHost(proxyHost);
            conf.setProxyPort(proxyPort);
        }
        OSSPlainTextAKSKCredentialProvider provider = new OSSPlainTextAKSKCredentialProvider(accessKeyId, accessKeySecret);
        return new OssUploadUtil(new OSSClient(HhjApplication.context, endpoint, provider, conf));
    }

    /**
     * 异步上传图片: stores the file at localPath as objectName in the bucket. The callback runs on
     * an SDK thread; progress may be null.
     */
    public OSSAsyncTask<PutObjectResult> asyncPutImage(String objectName, String localPath,
                                                       OSSCompletedCallback<PutObjectRequest, PutObjectResult> callback,
                                                       OSSProgressCallback<PutObjectRequest> progress) {
        PutObjectRequest put = new PutObjectRequest(bucketName, objectName, localPath);
        if (progress != null) {
            put.setProgressCallback(progress);
        }
        return oss.asyncPutObject(put, callback);
    }
}
