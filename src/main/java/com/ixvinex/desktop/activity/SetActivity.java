/*
 * Settings screen that shows the installed version, checks the server for a newer build, opens
 * password change, and confirms logout. initViews binds the views and runs a silent check that
 * only updates a status label. Tapping the version row repeats the same request and either shows a
 * toast or builds an update dialog from the result. The logout confirmation posts an event tagged
 * action_logout and closes this screen.
 */
package com.ixvinex.desktop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alratro.base.utils.AppUtil;
import com.ixvinex.R;
import com.ixvinex.consts.NetConstant;
import com.ixvinex.desktop.bean.VersionCheckBean;
import com.ixvinex.desktop.bean.VersionResponseBean;
import com.ixvinex.desktop.proxy.VersionResponseProxy;
import com.ixvinex.dialog.DialogWarn;
import com.ixvinex.dialog.PromptDialog;
import com.ixvinex.framework.activity.CommTitleActivity;
import com.ixvinex.framework.network.HHJ_Http;
import com.ixvinex.login.activity.VersionActivity;
import com.ixvinex.utils.DialogTool;
import com.ixvinex.dialog.PromptToast;
import com.ixvinex.utils.StatusBarCompat2;

import java.util.HashMap;

import org.simple.eventbus.EventBus;

public class SetActivity extends CommTitleActivity {

    @Bind(R.id.rel_update_pwd)
    RelativeLayout relUpdatePwd;
    @Bind(R.id.tv_version)
    TextView tvVersion;
    @Bind(R.id.tv_version_info)
    TextView tvVersionInfo;
    @Bind(R.id.rel_version)
    RelativeLayout relVersion;
    @Bind(R.id.btn_exit_login)
    Button btnExitLogin;
    private HashMap<String, String> map;

    @Override
    protected View setContentView() {
        return View.inflate(this, R.layout.activity_set, null);
    }

    @Override
    protected String getTitleString() {
        return "设置";
    }

    @Override
    protected void handleRightViews(TextView titleRight, ImageView imageRight) {

    }

    @Override
    protected void handleLeftViews(ImageView imageLeft) {

    }

    /**
     * ButterKnife.bind must run before tvVersion is touched, because the bound fields are null
     * until then.
     */
    @Override
    protected void initViews() {
        StatusBarCompat2.translucentStatusBar(this);
        ButterKnife.bind(this);
        // The label shows the version name (for example "1.2.0" becomes "版本号 V1.2.0"), while both
        // update checks compare the integer version code.
        tvVersion.setText("版本号 V" + AppUtil.getVersionName(this));
        getVersion();
    }



    /**
     * Only the confirm button gets a listener here. It posts the string "0" under the tag
     * "action_logout", so any subscriber registered for that tag handles the actual logout, and
     * then this activity finishes.
     */
    public  void dialog(){
        final PromptDialog dialog = new PromptDialog(context, "", "注销将要重新登录");
        dialog.setSureTitle("确定");
        dialog.setCancelTitle("取消");
        dialog.setSureListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post("0", "action_logout");
                dialog.dismiss();
                finish();
            }
        });
        dialog.show();
    }

    /**
     * The JSON body is {"source":"5"}. A success only changes tvVersionInfo, and a failure leaves
     * the label as it was.
     */
    private void getVersion() {
        final HashMap<String, String> map = new HashMap<>();
        map.put("source", "5");
        HHJ_Http.post()
                .bind(context)
                .setUrl(NetConstant.new_api + "seller/sys/getSysNewVersion")
                .addJsonParam(JSON.toJSONString(map))
                .send(new VersionResponseProxy() {
                    @Override
                    public void OnGetDataSuccess(VersionResponseBean responseBean) {
                        int versionCode = AppUtil.getVersionCode(context);
                        // The server's number must be a decimal integer string, or parseInt
                        // throws. For example, with number "12" and an installed version code of
                        // 12 the label reads "已是最新版本", and with "13" it reads "有更新版本".
                        if (Integer.parseInt(responseBean.result.number) <= versionCode) {
                            tvVersionInfo.setText("已是最新版本");
                        } else {
                            tvVersionInfo.setText("有更新版本");
                        }
                    }

                    @Override
                    public void OnGetDataFail(String errorMsg) {

                    }
                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * This method receives clicks on all three ids through the listeners that
     * SetActivity$$ViewBinder installs, and tells them apart by view id.
     */
    @OnClick({R.id.rel_update_pwd, R.id.rel_version, R.id.btn_exit_login})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rel_update_pwd:
                startActivity(new Intent(this,MyUpdatePassword.class));
                break;
            // This sends the same request as getVersion but reports to the user: a toast when up
            // to date, the update dialog when the server number is higher, and the server's error
            // message as a toast on failure.
            case R.id.rel_version:
                final HashMap<String, String> map = new HashMap<>();
                map.put("source", "5");
                HHJ_Http.post()
                        .bind(context)
                        .setUrl(NetConstant.new_api + "seller/sys/getSysNewVersion")
                        .addJsonParam(JSON.toJSONString(map))
                        .send(new VersionResponseProxy() {
                            @Override
                            public void OnGetDataSuccess(VersionResponseBean responseBean) {
                                int versionCode = AppUtil.getVersionCode(context);
                                if (Integer.parseInt(responseBean.result.number) <= versionCode) {
                                    PromptToast.showCenterToast(SetActivity.this,"已是最新版本！");
                                } else {
                                    dialog(responseBean.result);
                                }
                            }

                            @Override
                            public void OnGetDataFail(String errorMsg) {
                                PromptToast.showCenterToast(SetActivity.this,errorMsg);
                            }
                        });
                break;
            case R.id.btn_exit_login:
                dialog();
                break;
        }
    }

    /**
     * The dialog's text comes from updateContent. Confirm opens VersionActivity and passes url,
     * info and version as extras without dismissing the dialog. Cancel dismisses it only for a
     * non-forced update.
     */
    public void dialog(final VersionCheckBean versionBean) {
        boolean cancelable = false;
        // cancelable is true only when the server sends the string "0". Any other value, including
        // null, leaves it false.
        if ("0".equals(versionBean.isForce)) {
            cancelable = true;
        }
        // The body is updateContent prefixed with "更新详情:" and a line break, so a null
        // updateContent would appear as the text "null".
        final DialogWarn dialog = new DialogWarn(context, cancelable, "版本更新提示", "更新详情:\n" + versionBean.updateContent);
        dialog.getConfirm().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The catch turns a failure such as an unresolvable activity into a toast instead
                // of a crash.
                try {
                    Intent intent = new Intent(context, VersionActivity.class);
                    intent.putExtra("url", versionBean.downloadUrl);
                    intent.putExtra("info", versionBean.updateContent);
                    intent.putExtra("version", versionBean.number);
                    context.startActivity(intent);
                } catch (Exception e) {
                    DialogTool.showToast(e.getMessage(), context);
                    e.printStackTrace();
                }
            }
        });

        dialog.getCancel().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // When isForce is anything other than "0", a cancel click does nothing, so a
                    // forced update leaves the dialog open.
                    if ("0".equals(versionBean.isForce)) {
                        dialog.dismiss();
                    }
                } catch (Exception e) {
                    DialogTool.showToast(e.getMessage(), context);
                    e.printStackTrace();
                }
            }
        });
    }
}
