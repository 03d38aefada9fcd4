/*
 * Entry screen for the quiz section: it turns taps on its views into navigation and gives
 * pressed-state feedback. onClick routes by view id. The answer button leads to the login screen
 * when the user is not logged in and to the answering screen otherwise. The sign-up button and the
 * weekly-ranking text each open their own screen. The two image buttons share onTouch, which swaps
 * their drawables on press and release. The ranking text has its own touch listener, which changes
 * its colour instead.
 */
package com.torrezo.cwd.activity.winprize;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.torrezo.cwd.R;
import com.torrezo.cwd.activity.user.LoginActivity;
import com.torrezo.cwd.base.NetWorkActivity;
import com.torrezo.cwd.util.SharedPreferencesUtils;
import com.torrezo.cwd.util.ToastUtil;

import org.json.JSONObject;

public class CwdMainActivity extends NetWorkActivity implements
		View.OnClickListener, View.OnTouchListener {
	// 开始答题
	@ViewInject(R.id.btn_cwd_toanswer)
	private ImageView imgbtnToAnswer;
	// 相关规则
	@ViewInject(R.id.tv_cwd_torule)
	private TextView tv_rule;
	// 本周排行
	@ViewInject(R.id.tv_cwd_toweektop)
	private TextView tv_weektop;
	// 我要报名
	@ViewInject(R.id.btn_cwd_toreg)
	private ImageView imgbtnToRegister;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cwd_main);

		// Each view gets both a click and a touch listener. The touch listeners return false, so
		// the event is not consumed and onClick still fires after the press feedback.
		imgbtnToAnswer.setOnClickListener(this);
		imgbtnToRegister.setOnClickListener(this);

		imgbtnToAnswer.setOnTouchListener(this);
		imgbtnToRegister.setOnTouchListener(this);
		tv_weektop.setOnClickListener(this);
		tv_weektop.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				TextView tv = (TextView) v;
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					tv.setTextColor(v.getResources().getColor(R.color.main_item_normal));
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					tv.setTextColor(v.getResources().getColor(R.color.text_cwd_color));
				}
				return false;
			}
		});

	}

	@Override
	protected void onSuccess(JSONObject result, int where, boolean fromCache) {

	}

	@Override
	protected void onFailure(String result, int where) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.btn_cwd_toanswer:
			System.out.println("哥进来了...");
			System.out.println(SharedPreferencesUtils.isLogin(mContext));
			// Login is checked on each tap, so a user who logs in and comes back here goes
			// straight to answering on the next tap.
			if (!SharedPreferencesUtils.isLogin(mContext)) {
				ToastUtil.show(mContext, "您还没有登录，请先登录");
				Intent intent = new Intent(this, LoginActivity.class);
				startActivity(intent);
				break;
			} else {
				Intent answerIntent = new Intent(this, CwdStartAnswerActivity.class);
				startActivity(answerIntent);
				break;
			}

		case R.id.btn_cwd_toreg:
			Intent regIntent = new Intent(this, CwdRegistActivity.class);
			startActivity(regIntent);
			break;

		case R.id.tv_cwd_toweektop:
			Intent weekTopIntent = new Intent(this, WeekTopActivity.class);
			startActivity(weekTopIntent);
			break;

		default:
			break;
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// The cast holds because only the two ImageView buttons are registered with this listener;
		// the weekly-ranking TextView uses its own.
		ImageView iv = (ImageView) v;
		switch (v.getId()) {
		case R.id.btn_cwd_toanswer:
			// Only down and up swap the image; other actions, such as moves, leave the current
			// drawable in place.
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				iv.setImageResource(R.drawable.btn_cwd_toanswer_down);
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				iv.setImageResource(R.drawable.btn_cwd_toanswer);
			}
			break;

		case R.id.btn_cwd_toreg:
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				iv.setImageResource(R.drawable.btn_cwd_toregist_down);
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				iv.setImageResource(R.drawable.btn_cwd_toregist);
			}
			break;

		default:
			break;
		}
		return false;
	}
}
