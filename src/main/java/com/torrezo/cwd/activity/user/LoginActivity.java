package com.torrezo.cwd.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import cn.jpush.android.api.JPushInterface;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.torrezo.cwd.R;
import com.torrezo.cwd.activity.winprize.CwdStartAnswerActivity;
import com.torrezo.cwd.base.NetWorkActivity;
import com.torrezo.cwd.config.Constant;
import com.torrezo.cwd.receiver.PushUtil;
import com.torrezo.cwd.util.ParamsUtil;
import com.torrezo.cwd.util.SharedPreferencesUtils;

import org.json.JSONObject;

/**
 * 用户登录：登录成功后加载用户信息，从答题入口进入时接着打开开始答题页
 */
public class LoginActivity extends NetWorkActivity {

	@ViewInject(R.id.login_phone)
	private EditText mPhone;
	@ViewInject(R.id.login_password)
	private EditText mPassword;
	private static final int LOGIN = 1;
	private static final int USERINFO = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
	}

	@Override
	protected void setupData() {
		setText(true, "用户登录");
	}

	@OnClick(R.id.login_back)
	public void doBack(View view) {
		finish();
	}

	@OnClick(R.id.login_to_register)
	public void doRegister(View view) {
		startActivity(new Intent(this, UserRegisterActivity.class));
	}

	@OnClick(R.id.login_submit)
	public void doLogin(View view) {
		String phone = mPhone.getText().toString().trim();
		String password = mPassword.getText().toString().trim();
		if (TextUtils.isEmpty(phone)) {
			dialog.setModel(0);
			dialog.setLeftBtnListener("知道啦", null);
			dialog.setMessage("请输入手机号码");
			dialog.show();
		} else if (!ParamsUtil.isPhoneNumberValid(phone)) {
			dialog.setModel(0);
			dialog.setLeftBtnListener("知道啦", null);
			dialog.setMessage("请输入手机号码格式不正确哦");
			dialog.show();
		} else if (TextUtils.isEmpty(password)) {
			dialog.setModel(0);
			dialog.setLeftBtnListener("知道啦", null);
			dialog.setMessage("请输入密码");
			dialog.show();
		} else if (password.length() <= 5) {
			dialog.setModel(0);
			dialog.setLeftBtnListener("知道啦", null);
			dialog.setMessage("请输入至少6位的密码");
			dialog.show();
		} else {
			sendConnection(Constant.BASE_URL + "ju_login", new String[] { "phone", "pwd" },
					new String[] { phone, password }, LOGIN, true);
		}
	}

	@Override
	protected void onSuccess(JSONObject result, int where, boolean fromCache) {
		switch (where) {
		case LOGIN:
			sendConnection(Constant.BASE_URL + "ju_info", new String[] {},
					new String[] {}, USERINFO, true);
			break;
		case USERINFO:
			/* 标志用户重新登录成功 */
			Constant.resetLoginState = true;
			int role = result.optInt("role");
			String name = result.optString("name");
			String phone = result.optString("phone");
			String uid = result.optString("uid");
			SharedPreferencesUtils.setParam(mContext, "role", role);
			SharedPreferencesUtils.setParam(mContext, "name", name);
			SharedPreferencesUtils.setParam(mContext, "phone", phone);
			SharedPreferencesUtils.setParam(mContext, "uid", uid);
			setJPush(uid);
			setResult(RESULT_OK);
			sendBroadcast(new Intent(Constant.ACTION_LOGIN_STATUS));
			if ("true".equals(getIntent().getStringExtra("toQue"))) {
				startActivity(new Intent(this, CwdStartAnswerActivity.class));
			}
			this.finish();
			break;
		}
	}

	/*
	 * 设置极光推送
	 */
	private void setJPush(String alia) {
		if (JPushInterface.isPushStopped(this)) {
			JPushInterface.resumePush(this);
		}
		PushUtil.getInstance().setAlias(mContext, alia);
	}

	@Override
	protected void onFailure(String result, int where) {
		dialog.setModel(0);
		dialog.setMessage(result);
		dialog.setLeftBtnListener("取消", null);
		dialog.show();
	}
}
