/*
 * Shows the login screen: a mobile field and a password field, each with a clear icon, and a login
 * button that is enabled only while the password is non-empty. initViews binds the views and wires
 * touch and text listeners that show the clear icon of whichever field is active. It then fills in
 * the mobile number saved by the last successful login. Tapping the button checks that both fields
 * are non-blank and posts them as JSON to the distributor login endpoint. On success it saves the
 * login state and user data to shared preferences, sets the push alias, posts "action_login" on
 * the event bus and opens the desktop screen.
 */
package com.ixvinex.login.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.ixvinex.R;
import com.ixvinex.cache.UserCache;
import com.ixvinex.consts.NetConstant;
import com.ixvinex.desktop.activity.DesktopActivity;
import com.ixvinex.dialog.PromptToast;
import com.ixvinex.framework.activity.CommTitleActivity;
import com.ixvinex.framework.network.HHJ_Http;
import com.ixvinex.framework.network.HHJ_Request;
import com.ixvinex.jpush.PushSet;
import com.ixvinex.login.bean.LoginBean;
import com.ixvinex.login.bean.LoginResponseBean;
import com.ixvinex.login.proxy.LoginResponseProxy;
import com.ixvinex.utils.SharedConfig;
import com.ixvinex.utils.SharedPrefTool;
import com.ixvinex.utils.StatusBarCompat2;
import com.ixvinex.utils.Utils;

import java.util.HashMap;

import org.simple.eventbus.EventBus;

public class LoginActivity extends CommTitleActivity implements View.OnClickListener{

	/**
	 * ButterKnife.bind in initViews fills these fields, so they are null until that call.
	 */
	@Bind(R.id.iv_delete_account)
	ImageView ivDeleteAccount;
	@Bind(R.id.iv_delete_password)
	ImageView ivDeletePassword;
	@Bind(R.id.login_user)
	EditText loginUser;
	@Bind(R.id.login_password)
	EditText loginPassword;
	@Bind(R.id.login_button)
	Button button;
	private TextView version;
	private Activity activity;
	private ListView mListview;
	private HashMap<String, String> map;
	private String tag;
	public static String type;
	/**
	 * With the value 0, the button first checks that both fields are non-blank; any other value
	 * skips that check.
	 */
	private int loginFlag = 0;
	private String Model;
	private PushSet pushSet;
	private CheckBox isAgreement;

	/**
	 * These are looked up by the same ids as loginUser and loginPassword, so they refer to the
	 * same EditTexts.
	 */
	private EditText userView,passwordView;
	private LinearLayout login_shop_code_layout;

	@Override
	protected void handleLeftViews(ImageView leftImageView) {
		// INVISIBLE hides the back icon but keeps its space in the title bar.
		leftImageView.setVisibility(View.INVISIBLE);
	}

	@Override
	protected void handleRightViews(TextView rightTextView, ImageView rightImageView) {

	}

	@Override
	protected View setContentView() {
		return  View.inflate(this,R.layout.login,null);
	}

	@Override
	protected void initViews() {
		Model = android.os.Build.MODEL;
		activity = this;
		// This must run before the listener setup below, which uses ivDeleteAccount,
		// ivDeletePassword and button.
		ButterKnife.bind(this);
		StatusBarCompat2.translucentStatusBar(this);

		pushSet = new PushSet(this);

		userView = (EditText)findViewById(R.id.login_user);
		passwordView = (EditText)findViewById(R.id.login_password);
		// The clear icons go to this activity's onClick, which empties the matching field
		// according to the view id.
		ivDeleteAccount.setOnClickListener(this);
		ivDeletePassword.setOnClickListener(this);
		//获取账户焦点
		userView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				// Returning false lets the EditText still handle the touch normally, so it keeps
				// focus and cursor placement.
				ivDeleteAccount.setVisibility(view.VISIBLE);
				ivDeletePassword.setVisibility(view.GONE);
				return false;
			}
		});
		userView.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				//正在输入的状态
				ivDeleteAccount.setVisibility(View.VISIBLE);
				ivDeletePassword.setVisibility(View.GONE);
			}

			@Override
			public void afterTextChanged(Editable editable) {
				//输入完成的状态
				if(editable.length() == 0){
					// onTextChanged has just shown the icon, and this runs after it, so a field
					// that has been emptied ends with its icon hidden.
					ivDeleteAccount.setVisibility(View.GONE);
				}
			}
		});
		//获取密码焦点
		passwordView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				ivDeletePassword.setVisibility(view.VISIBLE);
				ivDeleteAccount.setVisibility(view.GONE);
				return false;
			}
		});
		passwordView.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				//正在输入的状态
				ivDeletePassword.setVisibility(View.VISIBLE);
				ivDeleteAccount.setVisibility(View.GONE);
			}

			@Override
			public void afterTextChanged(Editable editable) {
				//输入完成的状态
				if(editable.length() == 0){
					// Only the password decides whether the button is enabled: deleting the last
					// password character disables it, whatever the account field holds.
					ivDeletePassword.setVisibility(View.GONE);
					button.setBackgroundResource(R.drawable.corner_login_button);
					button.setEnabled(false);
				}else{
					button.setBackgroundResource(R.drawable.corner_login_button);
					button.setEnabled(true);
				}
			}
		});

		login_shop_code_layout = (LinearLayout)findViewById(R.id.login_shop_code_layout);
		// The button starts disabled. setLoginData fills only the account field, so the button
		// stays off until a password is typed.
		button.setEnabled(false);

		// This runs after the watchers are attached, so a saved mobile number fires onTextChanged
		// and shows the account clear icon.
		setLoginData();
	}

	@OnClick(R.id.login_button)
	public void onClick(View view) {
		// The login button reaches here through the binder, and the two clear icons through
		// setOnClickListener(this).
		switch (view.getId()) {
			case R.id.iv_delete_account:
				userView.setText("");
				break;
			case R.id.iv_delete_password:
				passwordView.setText("");
				break;
			case R.id.login_button:
				if(loginFlag == 0){
					// trim makes whitespace-only input count as empty: "  " shows the toast. The
					// request itself sends the text untrimmed.
					if("".equals(userView.getText().toString().trim()) || "".equals(passwordView.getText().toString().trim())){
						Utils.showToast(this, "请输入密码或账号！");
						return;
					}else {
						loginRequest();
					}
				}else{
					loginRequest();
				}
		}
	}


	/**
	 * 登录
	 */
	public void loginRequest(){
		// Neither value is trimmed, so leading or trailing spaces are sent exactly as typed.
		String mobileNumber = userView.getText()+"";
		String password = passwordView.getText().toString();
		LoginBean bean = new LoginBean();
		bean.mobile = mobileNumber;
		bean.passwd = password;
		// The body is the LoginBean serialized by fastjson, carrying its mobile and passwd fields.
		HHJ_Request request = HHJ_Http.post().bind(this).setUrl(NetConstant.new_api + "distributor/uc/login")
				.addJsonParam(JSON.toJSONString(bean));
		request.send(new LoginResponseProxy() {
			@Override
			public void OnGetDataSuccess(LoginResponseBean result) {
				//修改登录状态
				SharedConfig config = new SharedConfig(LoginActivity.this);
				SharedPreferences sharedPreferences = config.GetConfig();
				SharedPreferences.Editor editor = sharedPreferences.edit();
				editor.putBoolean("isSuccess",true);
				editor.commit();

				//存储信息
				SharedPrefTool.putStringValue("user",context,"avatar",result.result.avatar);
				SharedPrefTool.putBooleanValue("user",LoginActivity.this,"isFirstLogin",true);
				SharedPrefTool.putStringValue("user",LoginActivity.this,"status",result.result.status);
				SharedPrefTool.putStringValue("user",LoginActivity.this,"token",result.result.token);
				SharedPrefTool.putBooleanValue("user",LoginActivity.this,"isInstall",true);
				SharedPrefTool.putStringValue("user",LoginActivity.this,"mobile",result.result.mobile);
				// The push alias comes from UserCache.getMobile and is read after the new mobile
				// number has been saved above.
				alias = UserCache.getMobile(LoginActivity.this);
				pushSet.setAlias(alias);
				// This posts an empty string tagged "action_login" for subscribers of that tag.
				EventBus.getDefault().post("","action_login");
				//跳转界面
				Intent intent = new Intent(LoginActivity.this, DesktopActivity.class);
				startActivity(intent);
				// After starting the desktop, this calls onBackPressed to leave the login screen.
				onBackPressed();
			}

			@Override
			public void OnGetDataFail(String message) {
				// The typed fields are left as they are, so the user can correct them and retry.
				PromptToast.showCenterToast(LoginActivity.this,message);
			}
		});
	}

	private String alias;
	/**
	 * 有数据自动填充
	 */
	public void setLoginData(){
		try {
			// Any exception while reading the preference is printed, and the account field is left
			// as it was.
			userView.setText(SharedPrefTool.getStringValue("user",this,"mobile"));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	@Override
	protected String getTitleString() {
		return "登录";
	}
}
