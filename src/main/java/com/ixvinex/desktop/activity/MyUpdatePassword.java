/*
 * Lets the user change their password: onCreate binds the old, new and repeated password fields,
 * and myUpdatePasswordOnClick sends the back control to onBackPressed and the submit button to
 * dialog. dialog shows a confirmation prompt, and only its confirm button checks the input and
 * posts the change. A success message is shown and the screen closes only when the server call
 * succeeds.
 */
package com.ixvinex.desktop.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.ixvinex.R;
import com.ixvinex.consts.NetConstant;
import com.ixvinex.desktop.bean.BasicBean;
import com.ixvinex.desktop.proxy.BasicResponseProxy;
import com.ixvinex.dialog.Dialog;
import com.ixvinex.framework.activity.BaseActivity;
import com.ixvinex.framework.network.HHJ_Http;
import com.ixvinex.dialog.PromptToast;

import java.util.HashMap;

public class MyUpdatePassword extends BaseActivity {
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;
    private EditText jiumima, xinmima, xinmima2;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_update_password);
        jiumima = findViewById(R.id.my_update_password_jiumima);
        xinmima = findViewById(R.id.my_update_password_xinmima);
        xinmima2 = findViewById(R.id.my_update_password_xinmima2);
    }

    /**
     * Handles two view ids; a click on any other id falls through the switch and does nothing.
     */
    public void myUpdatePasswordOnClick(View view) {
        switch (view.getId()){
            case R.id.my_update_password_ll_back:
                onBackPressed();
                break;
            case R.id.my_update_password_btn_login:
                dialog();
                break;
        }
    }
    /**
     * Builds a Dialog and sets both of its button listeners here; nothing is sent to the server
     * until confirm passes both checks below.
     */
    public void dialog(){
        final Dialog dialog=new Dialog(context,true,"确认修改密码");
        dialog.getConfirm().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each field is turned into text and trimmed, so a field holding only spaces
                // counts as empty; returning here leaves the dialog open so the user can fix the
                // input.
                if("".equals((jiumima.getText()+"").trim())||"".equals((xinmima.getText()+"").trim())||"".equals((xinmima2.getText()+"").trim())){
                    Toast.makeText(MyUpdatePassword.this, "请正确填写信息", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Compared without trimming, so "abc" and "abc " count as different and are
                // rejected.
                if (!xinmima.getText().toString().equals(xinmima2.getText().toString())){
                    Toast.makeText(MyUpdatePassword.this, "两次输入密码不一致", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Dismissed only after both checks pass, so a rejected entry leaves the prompt
                // showing.
                dialog.dismiss();
                // The body maps newPasswd to the new password, passwd to the old one and a fixed
                // requestType of "2", and fastjson turns it into one JSON object.
                HashMap<String, String> map = new HashMap<>();
                map.put("newPasswd", xinmima.getText().toString());
                map.put("passwd", jiumima.getText().toString());
                map.put("requestType", "2");
                String jsonString = JSON.toJSONString(map);
                HHJ_Http.post()
                        .bind(context)
                        .setUrl(NetConstant.new_api + "/distributor/info/update")
                        .addJsonParam(jsonString)
                        .send(new BasicResponseProxy() {
                            @Override
                            public void OnGetDataSuccess(BasicBean responseBean) {
                                // The screen is closed only here; on failure the server's error
                                // text is shown and the user stays on this screen to retry.
                                PromptToast.showCenterToast(MyUpdatePassword.this, "密码已修改成功");
                                finish();

                            }

                            @Override
                            public void OnGetDataFail(String errorString) {
                                PromptToast.showCenterToast(MyUpdatePassword.this, errorString);
                            }
                        });
            }
        });
        dialog.getCancel().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

    }
}
