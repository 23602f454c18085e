/*
 * Main list screen: it shows orders in the refreshable list provided by
 * DesktopRecyclerViewRefreshActivity, plus a drawer with the user's avatar, mobile number, a
 * work-status toggle and links to finished orders, settings and search. DeskTopPresenter loads the
 * data and reports back through setItemData, showEmpty and hideEmpty. Other components reach the
 * screen through EventBus tags, for login, logout, exit, order refreshes, remarks, phone calls,
 * details and navigation. onActivityResult uploads photos to OSS, and a successful upload passes
 * the object key to the open remark dialog. The presenter exists only once initViews has run, so
 * onRefresh checks it for null.
 */
package com.ixvinex.desktop.activity;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.anthonycr.grant.PermissionsManager;
import com.anthonycr.grant.PermissionsResultAction;
import com.bumptech.glide.Glide;
import com.alratro.base.log.H_Log;
import com.ixvinex.HhjApplication;
import com.ixvinex.R;
import com.ixvinex.cache.UserCache;
import com.ixvinex.desktop.adapter.OrderDeliveryAdapter;
import com.ixvinex.desktop.bean.Order;
import com.ixvinex.desktop.behavior.OnFragmentUIListener;
import com.ixvinex.desktop.behavior.OnPendingFragmentUIListener;
import com.ixvinex.desktop.presenter.DeskTopPresenter;
import com.ixvinex.dialog.BeizhuDialog;
import com.ixvinex.dialog.PromptDialog;
import com.ixvinex.framework.activity.DesktopRecyclerViewRefreshActivity;
import com.ixvinex.login.activity.LoginActivity;
import com.ixvinex.utils.DeviceInfoCache;
import com.ixvinex.utils.DialogUtils;
import com.ixvinex.utils.ImageUtils;
import com.ixvinex.utils.OssUploadUtil;
import com.ixvinex.utils.SharedConfig;
import com.ixvinex.utils.SharedPrefTool;
import com.ixvinex.utils.StatusBarCompat2;
import com.ixvinex.utils.UICallback;
import com.ixvinex.utils.UIDispatcher;
import com.ixvinex.utils.Utils;
import com.ixvinex.views.CircularImage;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import rx.functions.Action1;

/**
 * The status toggle reports to onCheckedChanged, and the presenter's results arrive through the
 * OnPendingFragmentUIListener methods.
 */
public class DesktopActivity extends DesktopRecyclerViewRefreshActivity implements  CompoundButton.OnCheckedChangeListener,OnPendingFragmentUIListener {

    @Bind(R.id.mToolBar)
    Toolbar mToolBar;
    @Bind(R.id.iv_portrait)
    CircularImage iv_portrait;
    @Bind(R.id.tv_name)
    TextView tvName;
    @Bind(R.id.tv_status)
    TextView tvStatus;
    @Bind(R.id.toggleButton)
    ToggleButton toggleButton;
    @Bind(R.id.rl_kg)
    RelativeLayout rlKg;
    @Bind(R.id.iv_wancheng)
    ImageView ivWancheng;
    @Bind(R.id.tv_finish)
    TextView tvFinish;
    @Bind(R.id.rl_finish)
    RelativeLayout rlFinish;
    @Bind(R.id.iv_set)
    ImageView ivSet;
    @Bind(R.id.tv_set)
    TextView tvSet;
    @Bind(R.id.rl_set)
    RelativeLayout rlSet;
    @Bind(R.id.nav_view)
    RelativeLayout navView;
    @Bind(R.id.drawerLayout)
    DrawerLayout drawerLayout;
    @Bind(R.id.ll_empty)
    LinearLayout ll_empty;

    /**
     * The adapter is given this same list instance, so the list is always cleared and refilled in
     * place, followed by a notifyDataSetChanged call; assigning a new list would detach it from
     * the adapter.
     */
    private List<Order> orderList = new ArrayList<>();
    /**
     * Time in milliseconds of the back press that showed the exit hint; it starts at 0, so the
     * first press always shows the hint.
     */
    private long time;
    private OrderDeliveryAdapter orderAdapter;
    private DeskTopPresenter presenter;
    /**
     * When true, the next setItemData replaces the list contents instead of appending, and resets
     * the flag.
     */
    public static boolean isRefresh = false;
    /**
     * Holds the remark dialog most recently opened by showRemarkDialog; the upload success
     * callback calls updatePic on it.
     */
    BeizhuDialog dialog;
    @Bind(R.id.iv_search)
    ImageView ivSearch;

    @Bind(R.id.ll_search)
    RelativeLayout llSearch;
    String filename;
    /**
     * Created in initData on the main looper and handed to each UICallback, so upload results are
     * handled on the UI thread.
     */
    private UIDispatcher uiDispatcher;
    public static double lat = 39.915119;
    public static double lng = 116.403963;

    Runnable thread = new Runnable() {
        @Override
        public void run() {
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            handler.sendEmptyMessage(0);
        }
    };

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
        }
    };

    @Override
    protected int getContentLayout() {
        return R.layout.activity_drawer_layout;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        DeviceInfoCache.loadData(this);
        uiDispatcher = new UIDispatcher(Looper.getMainLooper());
    }

    /**
     * Relies on presenter already existing, because versionCheck is called on it directly.
     */
    @Override
    protected void requestService() {
        registerPermissions();
        presenter.versionCheck();
    }

    /**
     * Example: the first press at t=10000 gives 10000 - 0 > 2000, so the hint shows and time
     * becomes 10000. A press at t=11500 gives 1500, which takes the exit path. A press at t=12500
     * instead gives 2500 and shows the hint again.
     */
    @Override
    public void onBackPressed() {
        //保证用户必须连续两次点击“返回”键挂账才可以退出
        if (System.currentTimeMillis() - time > 2000) {
            //弹出提示，可以有多种方式
            Toast.makeText(this, R.string.back_repeat, Toast.LENGTH_SHORT).show();
            time = System.currentTimeMillis();
        } else {
            // Waits 500 ms off the UI thread; onPostExecute then posts "action_exit" on the UI
            // thread, and appExit below handles it.
            new AsyncTask<Void, Void, Void>() {

                @Override
                protected void onPreExecute() {
                }

                @Override
                protected Void doInBackground(Void... params) {
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(Void aVoid) {
                    EventBus.getDefault().post("", "action_exit");

                }
            }.execute();
        }
    }
    @Override
    protected void findViewByIds() {
        super.findViewByIds();
        // 将当前的View注解
        ButterKnife.bind(this);
        //toolbar适配状态栏高度
        StatusBarCompat2.translucentStatusBar(this);
        //设置mToolBar上去掉标题，因为若设置为显示标题，则标题会显示在左边
        mToolBar.setTitle("");

        //将mToolbar与actionBar进行关联，设置成我们的actionBar
        setSupportActionBar(mToolBar);
        // syncState and the drawer listener keep the toolbar's navigation button in step with the
        // drawer's open state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, mToolBar, R.string.drawer_open, R.string.drawer_close);
        toggle.syncState();
        drawerLayout.setDrawerListener(toggle);

        // Set after the toggle is synced so this drawable replaces the toggle's default icon.
        mToolBar.setNavigationIcon(R.drawable.tools);

        initViews();
    }

    /**
     * A stored status of "1" means working; null or any other value means off work. The
     * checked-change listener is attached only after setChecked, so showing the stored state does
     * not write it back or send it to the presenter.
     */
    protected void initViews() {
        Glide.with(this)
                .load(UserCache.getUserAvatar(this))
                .placeholder(R.drawable.head)
                .into(iv_portrait);
        tvName.setText(UserCache.getMobile(this));
        if (UserCache.getStatus(this)!=null&&UserCache.getStatus(this).equals("1")) {
            toggleButton.setChecked(true);
            tvStatus.setText("开工中...");
        } else {
            toggleButton.setChecked(false);
            tvStatus.setText("下班");
        }

        toggleButton.setOnCheckedChangeListener(this);

        // The presenter is created here, which is why onRefresh and other callers depend on
        // initViews having run.
        presenter = new DeskTopPresenter(this);
        presenter.startModuleFunction(this, "");
        orderAdapter = new OrderDeliveryAdapter(context, orderList);
        setAdapter(orderAdapter);

    }

    /**
     * Refreshes the drawer header after a login. Because the toggle listener is already attached
     * at this point, a setChecked that changes the state also runs onCheckedChanged, which stores
     * the status and sends it through the presenter.
     */
    @Subscriber(tag = "action_login")
    private void log_in(String obj) {
        Glide.with(this)
                .load(UserCache.getUserAvatar(this))
                .placeholder(R.drawable.head)
                .into(iv_portrait);
        tvName.setText(UserCache.getMobile(this));
        if (UserCache.getStatus(this)!=null&&UserCache.getStatus(this).equals("1")) {
            toggleButton.setChecked(true);
            tvStatus.setText("开工中...");
        } else {
            toggleButton.setChecked(false);
            tvStatus.setText("下班");
        }
    }

    /**
     * toggleButton is in the id list but has no case, so a click on it does nothing here and only
     * its checked-state change matters. The finished-orders and settings entries also close the
     * drawer; the search entries do not.
     */
    @OnClick({R.id.toggleButton, R.id.rl_finish, R.id.rl_set, R.id.ll_search, R.id.iv_search})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_search:
            case R.id.ll_search:
                startActivity(new Intent(this,OrderSearchActivity.class));
                break;
            case R.id.rl_finish:
                startActivity(new Intent(this, OrderFinishActivity.class));
                drawerLayout.closeDrawers();
                break;
            case R.id.rl_set:
                startActivity(new Intent(this, SetActivity.class));
                drawerLayout.closeDrawers();
                break;
        }
    }

    /**
     * Stores "1" or "0" under "status" in the "user" preferences, updates the label and sends the
     * same value through presenter.changeStatus.
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        if (compoundButton.isChecked()) {
            SharedPrefTool.putStringValue("user", this, "status", "1");
            tvStatus.setText("开工中...");
            presenter.changeStatus("1");
        } else {
            SharedPrefTool.putStringValue("user", this, "status", "0");
            tvStatus.setText("下班");
            presenter.changeStatus("0");
        }
    }

    /**
     * getDataFinish runs first so the loading state ends even when no data arrives. Example:
     * isRefresh is true, the list holds 10 orders and the presenter returns 5, so the list is
     * cleared and then holds 5. A null or empty result only sets hasMore to false, which stops
     * paging, and the adapter is not notified.
     */
    @Override
    public void setItemData(String param) {
        getDataFinish();
        if (isRefresh) {
            orderList.clear();
            isRefresh = false;
            hasMore = true;
        }
        if (null != presenter.getOrderList() && presenter.getOrderList().size() != 0) {
            orderList.addAll(presenter.getOrderList());
            orderAdapter.notifyDataSetChanged();
        } else {
            hasMore = false;
        }
    }

    @Override
    public void onMoreViewResult(OnFragmentUIListener.MoreViewResult result) {

    }

    @Override
    public void onOpenRefreshView() {

    }

    @Override
    public void onCloseRefreshView() {

    }

    @Override
    public void hideEmpty() {
        ll_empty.setVisibility(View.GONE);
    }

    @Override
    public void postResult(int targetId, String result, int action) {

    }

    @Override
    protected void onMyDestroy() {

    }

    /**
     * Paging hook: each call asks the presenter for the next batch, which then comes back through
     * setItemData and is appended.
     */
    @Override
    protected void getMoreData() {
        presenter.getData();
    }

    @Override
    protected void onRefresh() {
        // Does nothing until initViews has created the presenter. hasMore is reset so paging can
        // resume. The list is emptied, and the adapter told, before the new data arrives.
        if (presenter != null) {
            hasMore = true;
            orderList.clear();
            orderAdapter.notifyDataSetChanged();
            presenter.onDoRefresh("", "");
        }
    }

    /**
     * Empties the shared list before showing the empty view, so stale rows never appear behind it;
     * hideEmpty only hides the view again.
     */
    @Override
    public void showEmpty() {
        orderList.clear();
        orderAdapter.notifyDataSetChanged();
        ll_empty.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }


    /**
     * Reloads the list each time the screen becomes visible again, for example on return from the
     * detail, finished-orders or settings screens.
     */
    @Override
    protected void onResume() {
        super.onResume();
        onRefresh();
    }

    /**
     * Each request emits one Boolean that is true only if every permission in its group is
     * granted. Only the location group acts on it, by calling Utils.isOPen; the second group's
     * result is not used.
     */
    private void registerPermissions() {
        //定位权限
        RxPermissions.getInstance(DesktopActivity.this)
                .request(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.SYSTEM_ALERT_WINDOW)
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean isGranted) {
                        if (isGranted) {
                            Utils.isOPen(DesktopActivity.this);
                        }
                    }
                });
        //摄像头和读存储权限
        RxPermissions.getInstance(DesktopActivity.this)
                .request(Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean isGranted) {
                        if (isGranted) {
                        }
                    }
                });
    }

    @Subscriber(tag = "order_beizhu")
    public void showRemarkDialog(Order order) {
        // The new dialog replaces the field, so a later upload result goes to the most recently
        // opened remark dialog.
        dialog = new BeizhuDialog(DesktopActivity.this, "添加备注", order);
        dialog.show();
    }


    @Subscriber(tag = "callPhone")
    private void callPhone(final String phoneNum) {
        // The confirmation dialog is built only after CALL_PHONE is granted. ACTION_CALL dials
        // without the dialer's own confirmation, and a SecurityException raised when starting it
        // is caught and printed.
        PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(
                DesktopActivity.this, new String[]{
                        Manifest.permission.CALL_PHONE
                }, new PermissionsResultAction() {
                    @Override
                    public void onGranted() {
                        final PromptDialog dialog = new PromptDialog(context, "", "是否拨打客户电话？");
                        dialog.setSureTitle("是");
                        dialog.setCancelTitle("否");
                        dialog.setSureListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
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
                        DialogUtils.showDeniedPermissionDialog(DesktopActivity.this, permission);
                    }
                });

    }

    @Subscriber(tag = "toDetail")
    public void toDetail(Order order) {
        // The Order is passed as an Intent extra, so it must be Serializable or Parcelable.
        Intent intent = new Intent(DesktopActivity.this, OrderDetailNewActivity.class);
        intent.putExtra("order", order);
        startActivity(intent);
    }

    //送到确认完成
    @Subscriber(tag = "order_confirm_finish")
    public void orderConfirm(Order order) {
        presenter.orderConfirm(order);
    }

    @Subscriber(tag = "action_logout")
    public void logout(String obj) {
        // Sets the "isSuccess" flag to false in the shared config before opening the login screen;
        // commit writes it synchronously.
        new SharedConfig(context).GetConfig().edit().putBoolean("isSuccess", false).commit();
        startActivity(new Intent(context, LoginActivity.class));
        finish();
    }

    @Subscriber(tag = "action_exit")
    public void appExit(String obj) {
        // onAppQuit runs before exit.
        onAppQuit();
        exit();
    }

    @Subscriber(tag = "action_refresh_orders")
    private void receiveOrderStatusChange(String obj) {
        // Each of the three order-notification tags (this one and the two below) leads to the same
        // full reload through onRefresh.
        onRefresh();
        H_Log.d("tag = EventTags.NOTIFICATION_ORDER_STATUS_CHANGE");
    }

    @Subscriber(tag = "notification_new_order")
    private void receiveNewOrder(String obj) {
        onRefresh();
    }

    @Subscriber(tag = "notification_delivery_status_change")
    private void receiveDeliveryStatusChange(String obj) {
        onRefresh();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //OSS 图片上传
        String imgFile = null;
        // Each branch uploads under a fresh name from Utils.getFileName; the success callback
        // hands the request's own name to the dialog. Code 2 takes the image from the returned
        // Intent and skips the upload when data is null. Code 1 uploads BeizhuDialog.mTmpFile and
        // code 3 ImageUtils.mCropImageFile, each only when the camera or crop screen answers
        // RESULT_OK; a failure to start the code 3 upload shows the upload failure toast.
        if (requestCode == 2) {
            if (data != null) {
                imgFile = ImageUtils.getInstance().setActivity(DesktopActivity.this).handleImage(data);
                filename = Utils.getFileName();
                OssUploadUtil.getOssService().asyncPutImage(filename, imgFile, getPutCallback(),null);

            }
        } else if (requestCode == 1 && resultCode == RESULT_OK) {
            // mTmpFile is a static file on BeizhuDialog; this branch reads its path after the
            // camera returns RESULT_OK.
            String imgPath = BeizhuDialog.mTmpFile.getAbsolutePath();
            filename = Utils.getFileName();
            OssUploadUtil.getOssService().asyncPutImage(filename, imgPath, getPutCallback(),null);
        } else if (requestCode == 3 && resultCode == RESULT_OK) {
            //oss 图片上传
            try {
                filename = Utils.getFileName();
                Log.e("filename:", filename);
                OssUploadUtil.getOssService().asyncPutImage(filename,ImageUtils.mCropImageFile.getAbsolutePath(), getPutCallback(),null);
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(DesktopActivity.this, "上传失败", Toast.LENGTH_SHORT).show();
            }

        }
        // Called after the branches so the base activity also receives every result, including the
        // request codes handled here.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Each upload gets its own callback. Both outcomes pass their UI work to addCallback: the
     * success Runnable goes first and the failure Runnable second.
     */
    public UICallback<PutObjectRequest, PutObjectResult> getPutCallback() {

        return new UICallback<PutObjectRequest, PutObjectResult>(uiDispatcher) {

            @Override
            public void onSuccess(PutObjectRequest request,
                                  PutObjectResult result) {

                Log.d("PutObject", "UploadSuccess");
                Log.d("ETag", result.getETag());
                Log.d("RequestId", result.getRequestId());
                // The object key is the name that was passed as filename when the upload started.
                String objectKey = request.getObjectKey();  //获取上传到objectKey

                addCallback(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(DesktopActivity.this, "上传成功", Toast.LENGTH_SHORT).show();
                        // Requires that dialog was set by showRemarkDialog before this upload
                        // finished.
                        dialog.updatePic(objectKey);
                    }
                }, null);
                super.onSuccess(request, result);
            }

            // Client exceptions (local, such as network) are only printed and service errors only
            // logged; in either case the failure toast is then queued through addCallback.
            @Override
            public void onFailure(PutObjectRequest request,
                                  ClientException clientException,
                                  ServiceException serviceException) {
                // 请求异常。
                if (clientException != null) {
                    // 本地异常， 如网络异常等。
                    clientException.printStackTrace();
                }

                if (serviceException != null) {
                    // 服务异常。
                    Log.e("ErrorCode", serviceException.getErrorCode());
                    Log.e("RequestId", serviceException.getRequestId());
                    Log.e("HostId", serviceException.getHostId());
                    Log.e("RawMessage", serviceException.getRawMessage());
                }

                addCallback(null, new Runnable() {
                    @Override
                    public void run() {

                        Toast.makeText(DesktopActivity.this, "上传失败", Toast.LENGTH_SHORT)
                                .show();

                    }
                });

                super.onFailure(request, clientException, serviceException);
            }
        };
    }

    /**
     * 百度导航,订单列表陆续获取到坐标值
     */
    @Subscriber(tag = "navigation")
    private void navigation(Order order) {
        Intent intent = new Intent();

        String start = HhjApplication.lat + "," + HhjApplication.lng;
        String end = order.latitude + "," + order.longitude;
        intent.setData(Uri.parse("baidumap://map/direction?" +
                "region=beijing" +
                "&origin=" + start +
                "&destination=" + end + "" +
                "&mode=riding&src=com.ixvinex"));
        context.startActivity(intent);
    }
}
