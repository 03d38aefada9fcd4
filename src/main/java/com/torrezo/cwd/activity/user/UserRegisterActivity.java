/*
 * Registers a new account with a phone number, an SMS code and a password. doGetCode requests a
 * code (GET_CODE), locks the button for 60 seconds through WaitTimer, and on success starts an
 * SmsContent observer that copies the code from the newest unread message into the code field.
 * doNext validates the form and posts it (REGISTER). A successful registration fetches the profile
 * (USERINFO), which is saved to shared preferences, sets the push alias, broadcasts the login
 * change and opens MainActivity. The where codes route each response to its branch in onSuccess.
 */
package com.torrezo.cwd.activity.user;

import android.content.ContentValues;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.torrezo.cwd.R;
import com.torrezo.cwd.activity.MainActivity;
import com.torrezo.cwd.activity.WebActivity;
import com.torrezo.cwd.base.NetWorkActivity;
import com.torrezo.cwd.config.Constant;
import com.torrezo.cwd.receiver.PushUtil;
import com.torrezo.cwd.util.ParamsUtil;
import com.torrezo.cwd.util.SharedPreferencesUtils;
import com.torrezo.cwd.util.ToastUtil;

import java.io.Serializable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class UserRegisterActivity extends NetWorkActivity {

	@ViewInject(R.id.reg_checkbox)
	private CheckBox mCheckBox;
	@ViewInject(R.id.teacher_reg_phone)
	private EditText mPhoneNumber;
	@ViewInject(R.id.teacher_reg_password)
	private EditText mPassword;
	@ViewInject(R.id.teacher_reg_code)
	private EditText mCode;
	@ViewInject(R.id.teacher_reg_getcode)
	private TextView mGetCode;
	@ViewInject(R.id.teacher_reg_qq)
	private EditText mQq;
	/**
	 * True while the countdown runs, so doGetCode ignores taps; WaitTimer.onFinish sets it back to
	 * false.
	 */
	private boolean mHoldCode;
	private static final int GET_CODE = 1;
	private static final int REGISTER = 2;
	private static final int USERINFO = 3;
	/**
	 * Sent as "role" with the registration; it is 3 when the launching intent has no "role" extra.
	 */
	private int mRole;
	@ViewInject(R.id.like_tip)
	private TextView overTagText;
	@ViewInject(R.id.tag_text)
	private TextView tagText;
	@ViewInject(R.id.over_tag_layout)
	private View overTagView;
	/**
	 * Sender address the SMS observer filters on; it is replaced by the server's "sms" field once
	 * a code is requested.
	 */
	String sms = "106900000000000000";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mRole = getIntent().getIntExtra("role", 3);
		setContentView(R.layout.activity_teacherregister);
	}
	@Override
	protected void setupData() {
		setText(true, "用户注册");
		tagText.setText("");
		mQq.setVisibility(View.VISIBLE);
	}

	@OnClick(R.id.reg_text)
	public void doRegText(View view){
		Intent intent = new Intent(this, WebActivity.class);
		intent.putExtra("title", "示例应用用户协议");
		intent.putExtra("type", "1");
		startActivity(intent);
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onSuccess(JSONObject result, int where, boolean fromCache) {
		switch (where) {
		case GET_CODE:
			String msg = result.optString("msg");
			// Set before the observer is registered so that its queries use the new sender.
			sms = result.optString("sms");
			// Any earlier observer is removed first, so repeated code requests leave only one
			// observer on the SMS provider.
			if(content != null){
				getContentResolver().unregisterContentObserver(content);
			}
			content = new SmsContent(new Handler());
			getContentResolver().registerContentObserver(Uri.parse("content://sms/"), true, content);
			ToastUtil.show(mContext, msg);
			break;
		case REGISTER:
			// The profile is fetched next with USERINFO, so its result arrives in the branch
			// below.
			ToastUtil.show(mContext, result.optString("msg"));
			
			/* 用户注册完毕进入首页 */
			sendConnection(Constant.BASE_URL + "ju_info", new String[] {},
					new String[] {}, USERINFO, true);
			break;
		case USERINFO:
			/* 标志用户重新登录成功 */
			Constant.resetLoginState = true;
			// Missing fields become 0 for role and "" for the strings, and those values are stored
			// as they are.
			int role = result.optInt("role");
			String name = result.optString("name");
			String phone = result.optString("phone");
			String uid = result.optString("uid");
			SharedPreferencesUtils.setParam(mContext, "role", role);
			SharedPreferencesUtils.setParam(mContext, "name", name);
			SharedPreferencesUtils.setParam(mContext, "phone", phone);
			SharedPreferencesUtils.setParam(mContext, "uid", uid);
			setJPush(uid);
			// RESULT_OK informs the caller, and the broadcast informs other components listening
			// for login changes.
			setResult(RESULT_OK);
			sendBroadcast(new Intent(Constant.ACTION_LOGIN_STATUS));
			Intent intent = new Intent(this, MainActivity.class);
			startActivity(intent);
			this.finish();
			break;
		}
	}
	/*
	 * 设置极光推送
	 */
	private void setJPush(String alias) {
		if (JPushInterface.isPushStopped(this)) {
			JPushInterface.resumePush(this);
		}
		PushUtil.getInstance().setAlias(mContext, alias);
	}
	@Override
	protected void onFailure(String result, int where) {
		dialog.setModel(0);
		dialog.setMessage(result);
		dialog.setLeftBtnListener("取消", null);
		dialog.show();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The observer is unregistered here so it stops receiving SMS changes after the screen
		// closes.
		if(content != null){
			getContentResolver().unregisterContentObserver(content);
		}
	}
	@OnClick(R.id.teacher_reg_next)
	public void doNext(View view) {
		String code = mCode.getText().toString().trim();
		String password = mPassword.getText().toString().trim();
		String phoneNumber = mPhoneNumber.getText().toString().trim();
		// The checks run in this order, and only the first failure is shown.
		if(!mCheckBox.isChecked()){
			dialog.setModel(0);
			dialog.setLeftBtnListener("知道啦", null);
			dialog.setMessage("请先同意示例应用用户协议");
			dialog.show();
		}else if (TextUtils.isEmpty(phoneNumber)) {
			dialog.setModel(0);
			dialog.setLeftBtnListener("知道啦", null);
			dialog.setMessage("请输入手机号码");
			dialog.show();
		}else if (!ParamsUtil.isPhoneNumberValid(phoneNumber)) {
			dialog.setModel(0);
			dialog.setLeftBtnListener("知道啦", null);
			dialog.setMessage("请输入手机号码格式不正确哦");
			dialog.show();
		} else if (TextUtils.isEmpty(code)) {
			dialog.setModel(0);
			dialog.setMessage("请输入验证码");
			dialog.setLeftBtnListener("知道啦", null);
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
		}else {
			// The QQ text is sent untrimmed and may be empty.
			sendConnection(Constant.BASE_URL + "ju_reg", new String[] { "phone", "code",
					"pwd", "role", "qq" }, new String[] { phoneNumber, code, password, mRole + "", mQq.getText().toString() }, REGISTER, true);
		}
	}
	@OnClick(R.id.teacher_reg_getcode)
	public void doGetCode(View view) {
		if (mHoldCode == false) {
			String phoneNumber = mPhoneNumber.getText().toString().trim();
			if (TextUtils.isEmpty(phoneNumber)) {
				dialog.setModel(0);
				dialog.setLeftBtnListener("知道啦", null);
				dialog.setMessage("请输入手机号码");
				dialog.show();
			}else if (!ParamsUtil.isPhoneNumberValid(phoneNumber)) {
				dialog.setModel(0);
				dialog.setLeftBtnListener("知道啦", null);
				dialog.setMessage("请输入手机号码格式不正确哦");
				dialog.show();
			}else {
				sendConnection(Constant.BASE_URL + "ju_scode", new String[] { "phone" },
						new String[] { phoneNumber }, GET_CODE, true);
				// The lock and countdown begin as soon as the request is sent, before the server
				// answers.
				mHoldCode = true;
				mGetCode.setBackgroundResource(R.drawable.btn_register_press_bg);
				new WaitTimer(60).start();
			}
			
		}
	}
	@OnClick(R.id.bar_left_id)
	public void doBack(View view) {
		finish();
	}
	
	/**
	 * Returns the last run of exactly six digits that has no digit on either side, e.g. "code
	 * 123456, valid 10 min" gives "123456", while "1234567" gives "" because no six digits there
	 * stand alone.
	 */
	public static String getDynamicPass(String str) {
		Pattern continuousNumberPattern = Pattern
				.compile("(?<![0-9])([0-9]{6})(?![0-9])");
		Matcher m = continuousNumberPattern.matcher(str);
		String dynamicPassword = "";
		while (m.find()) {
			dynamicPassword = m.group();
		}
		return dynamicPassword;
	}
	
	/**
	 * Counts down the resend lock and shows the remaining seconds on the code button.
	 */
	private class WaitTimer extends CountDownTimer implements Serializable {

		private static final long serialVersionUID = 1L;
		private int wait;

		public WaitTimer(int second) {
			// With 60 seconds the timer runs for 60000 ms and ticks every 1000 ms.
			super(second * 1000L, 1000L);
			wait = second;
		}

		@Override
		public void onFinish() {
			mGetCode.setBackgroundResource(R.drawable.btn_register_selector);
			mHoldCode = false;
			mGetCode.setText("获取验证码");
			cancel();
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// wait is decremented before it is shown, so the first tick displays 59 for a
			// 60-second timer.
			wait--;
			mGetCode.setText("等待(" + wait + "s)");
		}

	}
	private SmsContent content;
	
	class SmsContent extends ContentObserver {
		
		private Cursor cursor = null;

		public SmsContent(Handler handler) {
			super(handler);
		}

		@Override
		public void onChange(boolean selfChange) {
			super.onChange(selfChange);
			// Looks up unread inbox messages from the sms sender, newest first by _id.
			cursor = managedQuery(Uri.parse("content://sms/inbox"),
					new String[] { "_id", "address", "read", "body" },
					" address=? and read=?", 
					new String[] { sms, "0" }, "_id desc");
			if (cursor != null && cursor.getCount() > 0) {
				ContentValues values = new ContentValues();
				values.put("read", "1");
				// The cursor starts before the first row, so this moves it to the newest matching
				// message.
				cursor.moveToNext();
				int smsbodyColumn = cursor.getColumnIndex("body");  
				String smsBody = cursor.getString(smsbodyColumn); 
				// If the body has no standalone six-digit run, the code field is set to empty.
				mCode.setText(getDynamicPass(smsBody));
			}
			if (Build.VERSION.SDK_INT < 14) {
				cursor.close();
			}
		}
	}
	
}
