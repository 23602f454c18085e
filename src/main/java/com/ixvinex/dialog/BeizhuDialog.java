/*
 * Dialog for adding a rider remark to an order, with a text field, a live length counter and three
 * picture slots. Tapping a slot offers gallery or camera, and the chosen activity is started for a
 * result from the host Activity with request code 2 or 1. Picture names are added through
 * updatePic, which appends to pics and reloads the slots. The default confirm action posts the
 * order number, the remark text and the comma-joined picture names as JSON, then posts a refresh
 * event on success. Views and listeners are created in show, so setters take effect only if called
 * before it.
 */
package com.ixvinex.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.ixvinex.R;
import com.ixvinex.consts.NetConstant;
import com.ixvinex.desktop.bean.BasicBean;
import com.ixvinex.desktop.bean.Order;
import com.ixvinex.desktop.proxy.BasicResponseProxy;
import com.ixvinex.framework.network.HHJ_Http;
import com.ixvinex.framework.network.HHJ_Request;
import com.ixvinex.utils.DeviceInfoCache;
import com.ixvinex.utils.FileUtil;
import com.ixvinex.utils.PermissionTool;
import com.ixvinex.utils.ToastUtil;
import com.ixvinex.views.PublishSelectPicPopupWindow2;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;

/**
 * @文件描述 自定义Dialog
 */
public class BeizhuDialog extends Dialog implements View.OnClickListener {

    /**
     * 拍照缓存文件
     */
    public static File mTmpFile;
    /**
     * Close icon; it cancels the dialog unless a cancel listener replaces the default handler.
     */
    public ImageView cancelBtn;
    public Button sureBtn;
    /**
     * Optional confirm-button text; null keeps the text from the layout.
     */
    public String sureTitle;
    ImageView iv1, iv2, iv3;
    EditText editText;
    TextView tvCount;
    /**
     * Order whose number upload attaches the remark to.
     */
    Order order;
    private View.OnClickListener cancelListener;
    private View.OnClickListener sureListener;
    private String title;//标题信息
    private LinearLayout ly1, ly2;
    private LinearLayout img_cancel;
    private TextView titleTv;
    public TextView contentTv;
    private String cancelTitle;
    /**
     * Visibility flags, true by default, and read only in show.
     */
    private boolean sureVisible = true;
    private boolean cancelVisible = true;
    private View view;
    private Activity mContext;
    private PublishSelectPicPopupWindow2 menuWindow;
    private TextView dial_woman_photo, dial_man_photo;


    /**
     * Picture names in the order they were added; the first three fill iv1 to iv3, and all of them
     * are joined in upload.
     */
    List<String> pics = new ArrayList<>();

    /**
     * Appends a name and reloads the slots; a fourth or later name is not shown but is still
     * uploaded.
     */
    public void updatePic(String pic) {
        pics.add(pic);
        showImg();
    }

    /**
     * Slot n loads only when at least n pictures exist, each using a fixed prefix; a slot with no
     * picture is left untouched.
     */
    private void showImg() {
        if (pics.size() > 0) {
            Glide.with(mContext).load("http://img.example/" + pics.get(0)).into(iv1);
        }
        if (pics.size() > 1) {
            Glide.with(mContext).load("http://img.example/" + pics.get(1)).into(iv2);
        }
        if (pics.size() > 2) {
            Glide.with(mContext).load("http://img.example/" + pics.get(2)).into(iv3);
        }
    }


    /**
     * The message becomes the title; the views are not built here but in show.
     */
    public BeizhuDialog(Activity context, String message, Order order) {
        super(context, R.style.dialog_prompt);
        mContext = context;
        title = message;
        this.order = order;
    }

    public void setSureTitle(String sureTitle) {
        this.sureTitle = sureTitle;
    }

    public void setCancelTitle(String cancelTitle) {
        this.cancelTitle = cancelTitle;
    }

    public void setSureVisible(boolean sureVisible) {
        this.sureVisible = sureVisible;
    }

    public void setCancelVisible(boolean cancelVisible) {
        this.cancelVisible = cancelVisible;
    }

    /**
     * A null listener is ignored, so once a custom listener is set it cannot be cleared back to
     * the default handler.
     */
    public void setSureListener(View.OnClickListener sureListener) {
        if (sureListener != null) {
            this.sureListener = sureListener;
        }
    }

    public void setCancelListener(View.OnClickListener cancelListener) {
        if (cancelListener != null) {
            this.cancelListener = cancelListener;
        }
    }

    /**
     * With false, the key listener consumes the back key so back cannot close the dialog. Passing
     * true installs nothing and leaves any listener set earlier.
     */
    public void setCanBack(boolean canBack) {
        if (!canBack) {
            setOnKeyListener(new OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    return keyCode == KeyEvent.KEYCODE_BACK;
                }
            });
        }
    }

    private void initView() {
        // Inflated and set as content on every show.
        view = LayoutInflater.from(mContext).inflate(R.layout.dialog_beizhu, null);
        setContentView(view);
        Window dialogWindow = getWindow();
        //获取显示器参数
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        //设置弹出方式
        dialogWindow.setGravity(Gravity.CENTER);
        //计算弹出框宽高
        lp.width = (int) (DeviceInfoCache.SCREEN_WIDTH * 0.95);
        // Width is 95% of the cached screen width, so 1080 px gives 1026 px; height wraps the
        // content.
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);

        editText = view.findViewById(R.id.editText);
        tvCount = view.findViewById(R.id.tv_count);
        titleTv = view.findViewById(R.id.title_tv);
        sureBtn = view.findViewById(R.id.sure_btn);
        cancelBtn = view.findViewById(R.id.iv_close);
        iv1 = view.findViewById(R.id.iv_1);
        iv2 = view.findViewById(R.id.iv_2);
        iv3 = view.findViewById(R.id.iv_3);
        iv1.setOnClickListener(this);
        iv2.setOnClickListener(this);
        iv3.setOnClickListener(this);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Counter shows the current length over 50, so 12 characters read "12/50"; the
                // counter itself enforces no limit.
                tvCount.setText(s.length() + "/50");
            }
        });

    }

    /**
     * Builds the views first, then wires each button. A button is either hidden, or wired to the
     * caller's listener or to this dialog's onClick.
     */
    @Override
    public void show() {
        initView();
        titleTv.setText(title);
        if (sureVisible) {
            if (sureListener == null) {
                sureBtn.setOnClickListener(this);
            } else {
                sureBtn.setOnClickListener(sureListener);
            }
            if (sureTitle != null) {
                sureBtn.setText(sureTitle);
            }
        } else {
            sureBtn.setVisibility(View.GONE);
        }
        if (cancelVisible) {
            if (cancelListener == null) {
                cancelBtn.setOnClickListener(this);
            } else {
                cancelBtn.setOnClickListener(cancelListener);
            }
        } else {
            cancelBtn.setVisibility(View.GONE);
        }
        super.show();
    }

    /**
     * The default confirm handler starts the upload and closes at once, so the outcome arrives
     * later as a toast and an EventBus post after the dialog is gone.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sure_btn:
                upload();

                cancel();
                break;
            case R.id.iv_close:

                cancel();
                break;
            case R.id.iv_1:
                choosePicture("1");
                break;
            case R.id.iv_2:
                choosePicture("2");
                break;

            case R.id.iv_3:
                choosePicture("3");
                break;

        }
    }

    /**
     * Kept in a field so the chooser's button callbacks can dismiss it.
     */
    AlertDialog mAlertDialog;

    /**
     * 选择头像
     */
    public void choosePicture(final String tag) {// 开启上传选择头像方式
        // Opens the chooser only when external storage is mounted; otherwise hasSdcard shows a
        // toast and nothing opens.
        if (hasSdcard()) {
            mAlertDialog = new AlertDialog.Builder(mContext).setTitle("选择头像").setMessage("选取照片的方式")
                    .setPositiveButton("本地", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mAlertDialog.dismiss();
                            gallery(tag);
                        }
                    }).setNegativeButton("拍照", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mAlertDialog.dismiss();
                            camera(tag);
                        }
                    }).create();
            mAlertDialog.show();
        }
    }

    /**
     * Returns whether external storage is mounted, and shows a toast when it is not.
     */
    public boolean hasSdcard() {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            PromptToast.showCenterToast(mContext, "未读取到SD卡");
            return false;
        }
    }

    /**
     * 拍照上传头像
     */
    public void camera(String tag) {
        // Needs the camera to be usable and an app that handles image capture; otherwise it toasts
        // or does nothing. The timestamp-named jpg is kept in the static mTmpFile. From Android N,
        // a FileProvider content URI is needed because file URIs may not be passed to other apps.
        if (PermissionTool.isCameraCanUse()) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // 判断是否有可处理拍照的应用
            if (intent.resolveActivity(mContext.getPackageManager()) != null) {
                mTmpFile = new File(FileUtil.createRootPath(mContext) + "/" + System.currentTimeMillis() + ".jpg");
                FileUtil.createFile(mTmpFile);
                Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? FileProvider.getUriForFile(mContext, "com.ixvinex.provider", mTmpFile) : Uri.fromFile(mTmpFile);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                mContext.startActivityForResult(intent, 1);
            }
        } else {
            PromptToast.showCenterToast(mContext, "请在应用管理里设置开启拍照权限");
        }
    }

    /**
     * 本地图库选取头像
     */
    public void gallery(String tag) {
        // Lets the user pick any image type; the result goes to the host Activity with request
        // code 2.
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        mContext.startActivityForResult(intent, 2);
    }

    /**
     * 上传
     */
    public void upload() {

        // A new Order carrying only the order number, the remark and the pictures is serialized as
        // the request body.
        Order remarkOrder = new Order();
        remarkOrder.orderSn = order.orderSn;
        remarkOrder.riderRemark = editText.getText().toString();
        String picList = "";
        // Joins with a trailing comma, then strips the last one, so ["a","b"] gives "a,b," and
        // then "a,b"; an empty list gives "".
        for (String pic : pics) {
            picList = picList + pic + ",";
        }
        if (picList.length() > 0) {
            picList = picList.substring(0, picList.length() - 1);
        }
        remarkOrder.riderRemarkPic = picList;

        // Request bound to the Activity, posting the JSON to the addRemark path under the API
        // base.
        HHJ_Request request = HHJ_Http.post()
                .bind(mContext)
                .setUrl(NetConstant.new_api + "distributor/order/addRemark")
                .addJsonParam(JSON.toJSONString(remarkOrder));
        request.send(new BasicResponseProxy() {
            @Override
            public void OnGetDataSuccess(BasicBean data) {
                // On success, shows a toast and posts the refresh event with an empty payload.
                ToastUtil.showToastResult("添加成功");
                EventBus.getDefault().post("", "action_refresh_orders");
            }

            @Override
            public void OnGetDataFail(String msg) {
                ToastUtil.showToastResult(msg);
            }
        });
    }

}
