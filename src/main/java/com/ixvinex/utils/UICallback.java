package com.ixvinex.utils;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.OSSRequest;
import com.alibaba.sdk.android.oss.model.OSSResult;

/**
 * OSS completion callback whose queued Runnables run on the dispatcher's thread. Subclasses queue
 * them with addCallback and then call super.onSuccess / super.onFailure, which hand the matching
 * queue to the dispatcher.
 */
public class UICallback<Request extends OSSRequest, Result extends OSSResult> implements OSSCompletedCallback<Request, Result> {

    private UIDispatcher uiDispatcher;
    private CallbackGroup onSuccessGroup = new CallbackGroup();
    private CallbackGroup onFailureGroup = new CallbackGroup();

    public UICallback(UIDispatcher uiDispatcher) {
        this.uiDispatcher = uiDispatcher;
    }

    /**
     * Either Runnable may be null; a null one is not queued.
     */
    public void addCallback(Runnable onSuccess, Runnable onFailure) {
        if (onSuccess != null) {
            onSuccessGroup.add(onSuccess);
        }
        if (onFailure != null) {
            onFailureGroup.add(onFailure);
        }
    }

    @Override
    public void onSuccess(Request request, Result result) {
        uiDispatcher.post(onSuccessGroup);
    }

    @Override
    public void onFailure(Request request, ClientException clientException, ServiceException serviceException) {
        uiDispatcher.post(onFailureGroup);
    }
}
