/*
 * Shows one delivery order and lets the courier act on it. initViews reads the Order from the
 * launching intent and binds the views and an OrderAdapter. updateInfo then fills in the address,
 * remarks, up to three remark pictures, a countdown and a confirm button that depends on location.
 * requestData reloads the order and runs updateInfo again whenever the refresh tag arrives, and
 * orderConfirm posts that tag after a successful confirmation. Pictures taken or chosen for a
 * remark come back through onActivityResult, are uploaded, and their object key goes to the remark
 * dialog. The order, the countdown and the dialog are state shared across these paths.
 */
package com.ixvinex.desktop.activity;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.anthonycr.grant.PermissionsManager;
import com.anthonycr.grant.PermissionsResultAction;
import com.bumptech.glide.Glide;
import com.alratro.base.listener.H_OnViewClickListener;
import com.alratro.base.log.H_Log;
import com.ixvinex.HhjApplication;
import com.ixvinex.R;
import com.ixvinex.consts.NetConstant;
import com.ixvinex.desktop.adapter.OrderAdapter;
import com.ixvinex.desktop.bean.BasicBean;
import com.ixvinex.desktop.bean.Order;
import com.ixvinex.desktop.bean.OrderResponseBean;
import com.ixvinex.desktop.proxy.BasicResponseProxy;
import com.ixvinex.desktop.proxy.OrderResponseProxy;
import com.ixvinex.dialog.BeizhuDialog;
import com.ixvinex.dialog.PromptDialog;
import com.ixvinex.framework.activity.CommTitleActivity;
import com.ixvinex.framework.layoutmanager.WrapContentLinearLayoutManager;
import com.ixvinex.framework.network.HHJ_Http;
import com.ixvinex.utils.CountDownUtil;
import com.ixvinex.utils.DialogUtils;
import com.ixvinex.utils.ImageUtils;
import com.ixvinex.utils.OssUploadUtil;
import com.ixvinex.utils.StatusBarCompat2;
import com.ixvinex.utils.ToastUtil;
import com.ixvinex.utils.UICallback;
import com.ixvinex.utils.UIDispatcher;
import com.ixvinex.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.TimeZone;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class OrderDetailNewActivity extends CommTitleActivity {

    TextView tv_payStatus, tv_name, tv_mobile,tv_address,tv_beizhu1,tv_beizhu2,tv_beizhu3,tv_navigation,
            tv_status,tv_danhao,tv_beizhu,tv_goods_count,tv_order_num;
    Button btn_send_good, btn_beizhu;
    RelativeLayout rl_beizhu,rl_finish;
    LinearLayout ll_order_deliver, ll_image,ll_finish_danhao;

    /**
     * The current order; requestData replaces it as a whole, and the click handlers and the
     * adapter read it.
     */
    private Order order;
    private OrderAdapter orderAdapter;
    private UIDispatcher uiDispatcher;
    RecyclerView recyclerView2;
    /**
     * Created anew on each click of the remark button; the upload success callback passes the
     * uploaded key to whichever instance is current.
     */
    BeizhuDialog dialog;
    /**
     * The most recently generated upload name; finished uploads read their key back from the
     * request, not from this field.
     */
    String filename;
    ImageView iv1,iv2,iv3;
    TextView tv_expired;


    private long countDownInterval = 0;
    /**
     * The running countdown; it is cancelled in initItemHolder before a new one starts, and in
     * onDestroy so it stops ticking once the screen is gone.
     */
    private CountDownUtil mCountDownUtil;
    /**
     * Formats a duration in milliseconds as HH:mm:ss; the GMT zone keeps the device's offset out
     * of it, so 90000 shows 00:01:30.
     */
    private SimpleDateFormat mFormatter;


    /**
     * One listener serves all four clickable views; it reads order at click time, so after a
     * refresh it uses the reloaded order.
     */
    H_OnViewClickListener listener = new H_OnViewClickListener() {
        @Override
        public void onViewClick(View clickView) {
            switch (clickView.getId()) {
                case R.id.btn_beizhu:
                    dialog = new BeizhuDialog(OrderDetailNewActivity.this,"添加备注",order);
                    dialog.show();
                    break;
                case R.id.btn_send_goods:
                    orderConfirm();
                    break;
                case R.id.tv_navigation:
                    // Posts the order under the "navigation" tag for an EventBus subscriber; this
                    // class does not subscribe to that tag.
                    EventBus.getDefault().post(order, "navigation");
                    break;
                case R.id.tv_mobile:
                    callPhone(order.receiverPhone);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected View setContentView() {
        return View.inflate(this, R.layout.item_new_order, null);
    }

    @Override
    protected void initViews() {
        StatusBarCompat2.translucentStatusBar(this);
        // Has to run before the adapter is built and before updateInfo, since both read order.
        order = (Order) getIntent().getSerializableExtra("order");
        // Bound to the main looper and passed to every UICallback that getPutCallback creates.
        uiDispatcher = new UIDispatcher(Looper.getMainLooper());

        tv_payStatus = (TextView) findViewById(R.id.tv_payStatus);
        tv_address = (TextView) findViewById(R.id.tv_address);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_order_num = (TextView) findViewById(R.id.tv_order_num);
        tv_mobile = (TextView) findViewById(R.id.tv_mobile);
        tv_beizhu1 = (TextView) findViewById(R.id.tv_beizhu1);
        tv_beizhu2 = (TextView) findViewById(R.id.tv_beizhu2);
        tv_beizhu3 = (TextView) findViewById(R.id.tv_beizhu3);
        tv_beizhu = (TextView) findViewById(R.id.tv_beizhu);
        tv_danhao = (TextView) findViewById(R.id.tv_danhao);
        tv_status = (TextView) findViewById(R.id.tv_status);
        ll_order_deliver = (LinearLayout) findViewById(R.id.ll_order_deliver);
        btn_beizhu = (Button) findViewById(R.id.btn_beizhu);
        btn_send_good = (Button) findViewById(R.id.btn_send_goods);
        tv_navigation = (TextView) findViewById(R.id.tv_navigation);
        tv_goods_count = (TextView) findViewById(R.id.tv_good_count);
        tv_expired = (TextView) findViewById(R.id.tv_expired);

        btn_beizhu.setOnClickListener(listener);
        btn_send_good.setOnClickListener(listener);
        tv_navigation.setOnClickListener(listener);
        rl_beizhu = (RelativeLayout) findViewById(R.id.rl_beizhu);
        ll_image = (LinearLayout) findViewById(R.id.ll_image);
        rl_finish = (RelativeLayout) findViewById(R.id.rl_finish);
        ll_finish_danhao = (LinearLayout) findViewById(R.id.ll_finish_danhao);

        iv1 = (ImageView) findViewById(R.id.iv_1);
        iv2 = (ImageView) findViewById(R.id.iv_2);
        iv3 = (ImageView) findViewById(R.id.iv_3);
        tv_mobile.setOnClickListener(listener);

        recyclerView2 = (RecyclerView) findViewById(R.id.recyclerView2);
        recyclerView2.setLayoutManager(new WrapContentLinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        orderAdapter = new OrderAdapter(context, order);
        recyclerView2.setAdapter(orderAdapter);
        recyclerView2.setNestedScrollingEnabled(false);
        recyclerView2.setItemViewCacheSize(0);

        mFormatter = new SimpleDateFormat("HH:mm:ss");
        mFormatter.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));

        // Hidden here and hidden again in initItemHolder, which runs each time updateInfo fills
        // the screen.
        ll_finish_danhao.setVisibility(View.GONE);
        rl_finish.setVisibility(View.GONE);

        orderAdapter = new OrderAdapter(context, order);
        recyclerView2.setAdapter(orderAdapter);
        updateInfo();
    }


    /**
     * Fills every view from order. It resets the views first through initItemHolder because it
     * also runs after requestData replaces the order; without the reset, sections or pictures
     * shown for the old order would stay visible.
     */
    private void updateInfo() {
        initItemHolder();
        tv_danhao.setText(order.orderSn);
        tv_address.setText(order.receiverAddress);
        tv_name.setText(order.receiverName);
        tv_mobile.setText(order.receiverPhone);
        tv_goods_count.setText("("+order.goodsNumber+")");

        // Only status "1" shows the delivery section; initItemHolder has already hidden it, so
        // every other status keeps it hidden.
        if(order.status.equals("1")){
            ll_order_deliver.setVisibility(View.VISIBLE);
        }

        if(order.riderRemark != null && order.riderRemark.length() > 0){
            tv_beizhu.setText(order.riderRemark);
            tv_beizhu.setVisibility(View.VISIBLE);
        }

        if(order.riderRemarkPic != null && order.riderRemarkPic.length() > 0){
            ll_image.setVisibility(View.VISIBLE);
            // Picture keys are separated by commas and at most the first three are shown, one per
            // ImageView; for example "a.jpg,b.jpg" fills iv1 and iv2 and leaves iv3 on the default
            // image.
            String[] pics = order.riderRemarkPic.split(",");
            if(pics.length > 0){
                Glide.with(context)
                        .load("http://img.delivery.example/"+pics[0])
                        .into(iv1);
            }

            if(pics.length > 1){
                Glide.with(context)
                        .load("http://img.delivery.example/"+pics[1])
                        .into(iv2);
            }

            if(pics.length > 2){
                Glide.with(context)
                        .load("http://img.delivery.example/"+pics[2])
                        .into(iv3);
            }
        }

        // restTime is taken as milliseconds remaining and must parse as an int. A positive value
        // starts a countdown, and zero or a negative value shows the expired label instead.
        if(Integer.parseInt(order.restTime) > 0){
            initCountDown(Long.parseLong(order.restTime));
        }

        if(Integer.parseInt(order.restTime) <=0){
            tv_expired.setText("已过期");
        }

        // Confirming delivery is allowed only when Utils.Distance between the order's coordinates
        // and HhjApplication.lng and lat returns 500 or less. The order's longitude and latitude
        // must parse as doubles.
        if (Utils.Distance(Double.parseDouble(order.longitude), Double.parseDouble(order.latitude), HhjApplication.lng, HhjApplication.lat) <= 500) {
            btn_send_good.setEnabled(true);
            btn_send_good.setBackground(context.getResources().getDrawable(R.drawable.btn_confirm));
        }else {
            btn_send_good.setEnabled(false);
            btn_send_good.setBackground(context.getResources().getDrawable(R.drawable.btn_confirm_grey));
        }

        // The adapter gets the same order, so its item list matches the header after a refresh.
        orderAdapter.setOrder(order);
        orderAdapter.notifyDataSetChanged();
    }

    @Override
    protected void handleRightViews(TextView tv_hint, ImageView iv_right) {

    }

    @Override
    protected void handleLeftViews(ImageView iv_left) {

    }

    /**
     * Asks for the call permission first. Only when it is granted does a yes/no prompt appear, and
     * only the yes button starts the call.
     */
    private void callPhone(final String phoneNum) {
        PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(this, new String[]{Manifest.permission.CALL_PHONE}, new PermissionsResultAction() {
            @Override
            public void onGranted() {
                final PromptDialog dialog = new PromptDialog(context, "", "是否拨打客户电话？");
                dialog.setSureTitle("是");
                dialog.setCancelTitle("否");
                dialog.setSureListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        // ACTION_CALL dials straight away rather than opening the dialer, which is
                        // why CALL_PHONE is requested above; a SecurityException is caught and
                        // only logged.
                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNum));
                        try {
                            startActivity(intent);
                        } catch (SecurityException e) {
                            e.printStackTrace();
                        }
                    }
                });
                dialog.show();
            }

            @Override
            public void onDenied(String permission) {
                H_Log.d("Permission", "permission=" + permission);
                DialogUtils.showDeniedPermissionDialog(OrderDetailNewActivity.this, permission);
            }
        });
    }

    @Override
    protected String getTitleString() {
        return "订单详情";
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mCountDownUtil != null) {
            mCountDownUtil.cancel();
        }
    }

    /**
     * requestCode 2 needs returned data to locate the image. Code 1 uploads BeizhuDialog.mTmpFile
     * and code 3 uploads ImageUtils.mCropImageFile, each only when the camera or crop screen
     * answers RESULT_OK; neither reads data.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 2) {
            if (data != null) {
                // resultCode is not checked for this request: any non-null data is handled, and
                // handleImage turns it into a file path to upload.
                String path = ImageUtils.getInstance().setActivity(this).handleImage(data);
                // Every upload takes a fresh name; the success callback reads it from its request.
                filename = Utils.getFileName();
                OssUploadUtil.getOssService().asyncPutImage(filename, path, getPutCallback(), null);
            }
        } else if (requestCode == 1 && resultCode == RESULT_OK) {
            final String imgPath = BeizhuDialog.mTmpFile.getAbsolutePath();
            filename = Utils.getFileName();
            OssUploadUtil.getOssService().asyncPutImage(filename, imgPath, getPutCallback(), null);
        }
        else if (requestCode == 3 && resultCode == RESULT_OK) {
            try {
                filename = Utils.getFileName();
                Log.e("filename:", filename);
                OssUploadUtil.getOssService().asyncPutImage(filename, ImageUtils.mCropImageFile.getAbsolutePath(), getPutCallback(), null);
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(OrderDetailNewActivity.this, "上传失败", Toast.LENGTH_SHORT).show();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Each call returns a new callback bound to uiDispatcher. On success it shows a toast and
     * hands the uploaded key to the remark dialog. On failure it logs whichever exceptions are
     * present and shows a failure toast.
     */
    public UICallback<PutObjectRequest, PutObjectResult> getPutCallback() {
        return new UICallback<PutObjectRequest, PutObjectResult>(uiDispatcher) {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                Log.d("PutObject", "UploadSuccess");

                Log.d("ETag", result.getETag());
                Log.d("RequestId", result.getRequestId());
                final String fileName = request.getObjectKey();
                addCallback(new Runnable() {

                    @Override
                    public void run() {
                        Toast.makeText(OrderDetailNewActivity.this, "上传成功", Toast.LENGTH_SHORT).show();
                        // The finished request's own object key, so a newer upload started
                        // before this one completes does not change the name passed. It needs
                        // dialog to have been created by the remark button.
                        dialog.updatePic(fileName);
                    }

                }, null);
                super.onSuccess(request, result);
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                // 请求异常
                if (clientException != null) {
                    clientException.printStackTrace();
                }
                if (serviceException != null) {
                    Log.e("ErrorCode", serviceException.getErrorCode());
                    Log.e("RequestId", serviceException.getRequestId());
                    Log.e("HostId", serviceException.getHostId());
                    Log.e("RawMessage", serviceException.getRawMessage());
                }
                addCallback(null, new Runnable() {

                    @Override
                    public void run() {
                        Toast.makeText(OrderDetailNewActivity.this, "上传失败", Toast.LENGTH_SHORT).show();
                    }
                });
                super.onFailure(request, clientException, serviceException);
            }
        };
    }

    /**
     * Runs for events posted with the refresh tag, including the one orderConfirm posts after a
     * success, and reloads this order from the server.
     */
    @Subscriber(tag = "action_refresh_orders")
    private void receiveOrderStatusChange(String message) {
        requestData();
        H_Log.d("tag = EventTags.NOTIFICATION_ORDER_STATUS_CHANGE");
    }

    /**
     * Sends only orderSn. On success the whole order is replaced and the screen filled again; on
     * failure the current display stays as it is.
     */
    private void requestData() {
        HashMap<String, String> map = new HashMap<>();
        map.put("orderSn", order.orderSn);

        String jsonString = JSON.toJSONString(map);
        HHJ_Http.post()
                .bind(context)
                .setUrl(NetConstant.new_api + "distributor/order/getOrdersInfo")
                .addJsonParam(jsonString)
                .send(new OrderResponseProxy() {
                    @Override
                    public void OnGetDataSuccess(OrderResponseBean responseBean) {
                        order = responseBean.result;
                        updateInfo();
                    }

                    @Override
                    public void OnGetDataFail(String errorString) {

                    }
                });
    }

    /**
     * Puts every optional section back to its default state and stops the running countdown, so
     * two timers never write to tv_expired at the same time.
     */
    private void initItemHolder() {
        if (mCountDownUtil != null) {
            mCountDownUtil.cancel();
        }
        ll_order_deliver.setVisibility(View.GONE);

        tv_beizhu1.setVisibility(View.GONE);
        tv_beizhu2.setVisibility(View.GONE);
        tv_beizhu3.setVisibility(View.GONE);
        tv_beizhu.setVisibility(View.GONE);
        rl_beizhu.setVisibility(View.VISIBLE);
        ll_image.setVisibility(View.GONE);
        ll_finish_danhao.setVisibility(View.GONE);
        rl_finish.setVisibility(View.GONE);
        iv1.setImageResource(R.drawable.img_default);
        iv2.setImageResource(R.drawable.img_default);
        iv3.setImageResource(R.drawable.img_default);

        tv_beizhu.setVisibility(View.GONE);
    }


    /**
     * Builds the timer but does not start it; initCountDown does that. Each tick formats the
     * remaining milliseconds, so 3725000 becomes 01:02:05, and when the timer finishes it sets the
     * expired label.
     */
    private void countDown(long time, long countDownInterval) {
        mCountDownUtil = CountDownUtil.getCountDownTimer()
                .setMillisInFuture(time)
                .setCountDownInterval(countDownInterval)
                .setTickDelegate(new CountDownUtil.TickDelegate() {

                    @Override
                    public void onTick(long t) {
                        String time = mFormatter.format(t);
                        tv_expired.setText("倒计时：" + time);
                    }
                })
                .setFinishDelegate(new CountDownUtil.FinishDelegate() {

                    @Override
                    public void onFinish() {
                        tv_expired.setText("已过期");
                    }
                });
    }

    /**
     * Shows the starting value at once so the label is filled before the first tick, then ticks
     * once a second.
     */
    public void initCountDown(long time) {
        countDownInterval = 1 * 1000;
        String format = mFormatter.format(time);
        tv_expired.setText(format);
        countDown(time, countDownInterval);
        mCountDownUtil.start();
    }

    /**
     * Serializes a new Order with only orderSn set, so no other value from the current order is
     * copied into the request.
     */
    public void orderConfirm(){
        final Order or = new Order();
        or.orderSn = order.orderSn;

        String jsonString = JSON.toJSONString(or);
        HHJ_Http.post()
                .bind(context)
                .setUrl(NetConstant.new_api + "distributor/order/confirmFinish")
                .addJsonParam(jsonString)
                .send(new BasicResponseProxy() {
                    @Override
                    public void OnGetDataSuccess(BasicBean responseBean) {
                        ToastUtil.showToastResult("确认送达成功");
                        // Posting the refresh tag with an empty message makes
                        // receiveOrderStatusChange reload this order, and it also reaches any
                        // other subscriber to that tag.
                        EventBus.getDefault().post("", "action_refresh_orders");
                    }

                    @Override
                    public void OnGetDataFail(String errorString) {
                        ToastUtil.showToastResult(errorString);
                    }
                });
    }
}
