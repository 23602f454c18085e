/*
 * Searches orders by a keyword and lists the results in a paged, refreshable list. A tap on the
 * search button stores the trimmed field text in search_mobile and refreshes. Both onRefresh and
 * getMoreData send that stored keyword to OrderSearchPresenter, which answers through setItemData
 * by appending a page to orderList, the list the adapter wraps. Methods marked as event-bus
 * subscribers react to tagged events for calling a customer, opening a remark dialog, confirming
 * an order and reloading the list. For remark images, onActivityResult crops a picked or camera
 * image and uploads the crop result to OSS. The upload callback then writes the object key into
 * the last opened BeizhuDialog, so initViews and showRemarkDialog must have run before an upload
 * succeeds.
 */
package com.ixvinex.desktop.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.anthonycr.grant.PermissionsManager;
import com.anthonycr.grant.PermissionsResultAction;
import com.alratro.base.listener.H_OnViewClickListener;
import com.alratro.base.log.H_Log;
import com.ixvinex.R;
import com.ixvinex.desktop.adapter.OrderSearchAdapter;
import com.ixvinex.desktop.bean.Order;
import com.ixvinex.desktop.behavior.OnFragmentUIListener;
import com.ixvinex.desktop.presenter.OrderSearchPresenter;
import com.ixvinex.dialog.BeizhuDialog;
import com.ixvinex.dialog.PromptDialog;
import com.ixvinex.framework.activity.BaseRecyclerViewRefreshActivity;
import com.ixvinex.utils.DialogUtils;
import com.ixvinex.utils.ImageUtils;
import com.ixvinex.utils.OssUploadUtil;
import com.ixvinex.dialog.PromptToast;
import com.ixvinex.utils.StatusBarCompat2;
import com.ixvinex.utils.UICallback;
import com.ixvinex.utils.UIDispatcher;
import com.ixvinex.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.Subscriber;

public class OrderSearchActivity extends BaseRecyclerViewRefreshActivity implements OnFragmentUIListener{


    private LinearLayout ll_empty;
    private OrderSearchPresenter presenter;

    private OrderSearchAdapter orderAdapter;
    private List<Order> orderList = new ArrayList<>();
    private EditText keyword;
    private TextView search;
    /**
     * Holds the trimmed keyword captured when the search button was last tapped. Refreshes and
     * further pages use this value, not the live text field.
     */
    String search_mobile = "";
    H_OnViewClickListener listener = new H_OnViewClickListener() {
        @Override
        public void onViewClick(View v) {
            if(v.getId() == R.id.tv_search){
                // Only tv_search is handled. Trimming turns "  138 " into "138", and an empty
                // field gives "", which is still sent as the keyword.
                search_mobile = keyword.getText().toString().trim();
                onRefresh();
            }
        }
    };


    @Override
    protected View setContentView() {
        mContentView = View.inflate(this, R.layout.activity_refresh_recyclerview, null);
        return mContentView;
    }

    @Override
    protected String getTitleString() {
        return "订单搜索";
    }

    @Override
    protected void handleLeftViews(ImageView imageLeft) {

    }

    @Override
    protected void handleRightViews(TextView titleRight, ImageView imageRight) {
        titleRight.setVisibility(View.GONE);
        imageRight.setVisibility(View.GONE);
    }

    /**
     * Bound to the main looper in initViews and given to each upload callback, so the toast and
     * dialog update run on the UI thread. It is null until initViews runs.
     */
    private UIDispatcher uiDispatcher;
    @Override
    protected void initViews() {
        super.initViews();
        StatusBarCompat2.translucentStatusBar(this);
        uiDispatcher = new UIDispatcher(Looper.getMainLooper());
        ll_empty = (LinearLayout) mContentView.findViewById(R.id.ll_empty);
        keyword = (EditText) mContentView.findViewById(R.id.et_search);
        search = (TextView) mContentView.findViewById(R.id.tv_search);
        search.setOnClickListener(listener);
        // No request is made here, so the list stays empty until the first search tap or a refresh
        // event.
        presenter = new OrderSearchPresenter(this);
        presenter.startModuleFunction(this, "1");
        orderAdapter = new OrderSearchAdapter(this, orderList);
        setAdapter(orderAdapter);


    }

    @Override
    protected void onRefresh() {
        if (presenter != null) {
            hasMore = true;
            orderList.clear();
            orderAdapter.notifyDataSetChanged();
            if(search_mobile != null && search_mobile.equals(""))
            search_mobile = "";
            // Sends the stored keyword, so a refresh repeats the last search even if the field has
            // since been edited.
            presenter.onDoRefresh(search_mobile);
        }
    }


    /**
     * Reached by a "callPhone_s" event carrying the number. The user has to grant CALL_PHONE and
     * then tap the confirm button before the call starts.
     */
    @Subscriber(tag = "callPhone_s")
    private void callPhone(final String phoneNum) {

       PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(this, new String[]{Manifest.permission.CALL_PHONE},
                new PermissionsResultAction() {
                    @Override
                    public void onGranted() {
                        final PromptDialog dialog = new PromptDialog(context, "", "是否拨打客户电话？");
                        dialog.setSureTitle("是");
                        dialog.setCancelTitle("否");
                        dialog.setSureListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                 dialog.dismiss();
                                final Intent it = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+phoneNum));
                                try {
                                    startActivity(it);

                                }
                                catch(SecurityException s)
                                {
                                    s.printStackTrace();
                                }
                            }
                        });
                        dialog.show();
                    }

                    @Override
                    public void onDenied(String permission) {
                        H_Log.d("Permission", "permission=" + permission);
                        DialogUtils.showDeniedPermissionDialog(OrderSearchActivity.this, permission);
                    }
                });
    }


    @Override
    public void postResult(int event, String result, int errorCode) {



        // Every result message is shown, but only errorCode 0 reloads the list with the stored
        // keyword.
        PromptToast.showCenterToast(context, result);
        switch (errorCode){

            case 0:
                onRefresh();
                H_Log.d("tag = postResult");
                break;
            case 1001 :

                break;
            case 1002:
                break;
            case 1003 :

                break;
            default:break;
        }

    }

    @Override
    public void setItemData(String data) {
        getDataFinish();
        // getOrderList must not return null here. An empty page sets hasMore to false and leaves
        // the rows unchanged; a non-empty page is appended.
        if (presenter.getOrderList().size() == 0  ) {
            hasMore = false;
        }
        else{
            orderList.addAll(presenter.getOrderList());
            orderAdapter.notifyDataSetChanged();

        }

    }


    /**
     * Requests three location permissions. A grant is only logged, and a denial shows the
     * denied-permission dialog carrying the caller's listener.
     */
    public void checkLocationPermission(final DialogInterface.OnClickListener listener){
        PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(context,
                new String[]{
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS,
                        },
                new PermissionsResultAction() {
                    @Override
                    public void onGranted() {
                        H_Log.d("Permission Granted", "permission=ACCESS_FINE_LOCATION" );
                    }

                    @Override
                    public void onDenied(String permission) {
                        H_Log.d("Permission", "permission=" + permission);
                        DialogUtils.showDeniedPermissionDialog(context, permission, listener);
                    }
                });

    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Forwards the system's answer so PermissionsManager can call the pending onGranted or
        // onDenied above.
        PermissionsManager.getInstance().notifyPermissionsChange(permissions, grantResults);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }


    @Override
    protected void getMoreData() {
        // The next page is requested with the keyword of the last search, not the field's text.
        presenter.getData(search_mobile);
    }

    @Override
    public void showEmpty() {
        // The rows are cleared before the placeholder is shown, so no stale results stay visible.
        orderList.clear();
        orderAdapter.notifyDataSetChanged();
        ll_empty.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideEmpty() {
        ll_empty.setVisibility(View.GONE);
    }

    @Override
    public void onOpenRefreshView() {

    }

    @Override
    public void onCloseRefreshView() {

    }

    @Override
    public void onMoreViewResult(MoreViewResult result) {

    }


    /**
     * Refers to the dialog last opened by showRemarkDialog(). A successful image upload writes the
     * file name into this dialog.
     */
    BeizhuDialog dialog;
    @Subscriber(tag = "order_beizhu_s")
    public void showRemarkDialog(Order order){
        dialog = new BeizhuDialog(this, "添加备注", order);
        dialog.show();
    }


    @Subscriber(tag = "order_confirm_finish_s")
    public void orderConfirm(Order order){
        // Reached by an "order_confirm_finish_s" event. The confirmation itself is left to the
        // presenter.
        presenter.orderConfirm(order );
    }


    @Subscriber(tag = "action_refresh_orders")
    private void receiveOrderStatusChange(String data) {
        // Another screen can post "action_refresh_orders" to reload this list. The reload uses the
        // keyword from the last search.
        onRefresh();
        H_Log.d("tag = EventTags.NOTIFICATION_ORDER_STATUS_CHANGE");
    }

    /**
     * Set just before an upload starts. The success callback reads the name from its own request,
     * so a second upload started before the first completes does not change it.
     */
    String    filename;
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // These codes must match the ones used when launching the pick, camera and crop screens. A
        // pick returning null data is ignored, and so is a camera or crop screen put off.
        int REQUEST_PICK_IMAGE = 2, REQUEST_CAMERA_IMAGE = 1;
        // A picked image is first turned into a file path by handleImage and then sent to crop.
        if (requestCode == REQUEST_PICK_IMAGE) {
            if (data != null) {
                String path = ImageUtils.getInstance().setActivity(this).handleImage(data);
                ImageUtils.getInstance().setActivity(this).crop(path);
            }

        } else if (requestCode == REQUEST_CAMERA_IMAGE && resultCode == RESULT_OK) {
            // The camera writes into BeizhuDialog.mTmpFile, so that file's path is what gets
            // cropped.
            String path = BeizhuDialog.mTmpFile.getAbsolutePath();
            ImageUtils.getInstance().setActivity(this).crop(path);
        }

        else if(requestCode == 3 && resultCode == RESULT_OK){

            // Request code 3 with RESULT_OK is the crop result. Its output file is
            // ImageUtils.mCropImageFile.
            try {
                // A new object name is generated for each upload. It becomes the key the dialog
                // receives on success.
                filename = Utils.getFileName();
                Log.e("filename:", filename);
                // The upload runs asynchronously. An exception thrown while starting it shows the
                // upload failure toast.
                OssUploadUtil.getOssService().asyncPutImage(filename, ImageUtils.mCropImageFile.getAbsolutePath(), getPutCallback(), null);
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(OrderSearchActivity.this,"上传失败", Toast.LENGTH_SHORT).show();
            }
        }
        // The super call runs for every request code, including ones this method does not handle.
        super.onActivityResult(requestCode, resultCode, data);
    }

        /**
         * Builds a new callback for each upload, tied to uiDispatcher, which must already be set
         * by initViews.
         */
        public UICallback<PutObjectRequest, PutObjectResult> getPutCallback () {
            return new UICallback<PutObjectRequest, PutObjectResult>(uiDispatcher) {

                @Override
                public void onSuccess(final PutObjectRequest request, PutObjectResult result) {
                    Log.d("PutObject", "UploadSuccess");
                    Log.d("ETag", result.getETag());
                    Log.d("RequestId", result.getRequestId());
                    // The key is read from the request that finished, not from the filename field.
                    final String requestKey = request.getObjectKey();
                    // The toast and dialog update go to addCallback as the success action rather
                    // than running here, so they run through the main-looper dispatcher.
                    // super.onSuccess is called after they are registered.
                    addCallback(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(OrderSearchActivity.this,"上传成功", Toast.LENGTH_SHORT).show();
                            // The dialog receives the OSS object name of this request, not the
                            // local path.
                            dialog.updatePic(requestKey);
                        }
                    }, null);
                    super.onSuccess(request, result);

                }

                @Override
                public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                    // 请求异常
                    if (clientException != null) {
                        // 本地异常如网络异常等
                        clientException.printStackTrace();
                    }
                    // Service-side failures log the error code and request identifiers.
                    // Client-side failures only print their stack trace.
                    if (serviceException != null) {
                        // 服务异常
                        Log.e("ErrorCode", serviceException.getErrorCode());
                        Log.e("RequestId", serviceException.getRequestId());
                        Log.e("HostId", serviceException.getHostId());
                        Log.e("RawMessage", serviceException.getRawMessage());
                    }

                    // A null success action and a failure runnable, so only the failure toast runs
                    // on the main looper.
                    addCallback(null, new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(OrderSearchActivity.this,"上传失败", Toast.LENGTH_SHORT).show();

                        }
                    });
                    super.onFailure(request, clientException, serviceException);

                }
            };
    }
}
