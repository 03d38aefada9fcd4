/*
 * Landing page of the prize activity, wiring four entries: start answering, register, weekly
 * ranking and rules. The image buttons swap to a pressed drawable on touch down and back on touch
 * up, and the text links switch colour the same way. Every touch listener returns false, so the
 * click listener still receives the tap. Clicks open the matching activity, and starting to answer
 * is routed through LoginActivity when no login is stored. Network callbacks are left empty.
 */
package com.torrezo.cwd.activity.winprize.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.torrezo.cwd.R;
import com.torrezo.cwd.activity.user.LoginActivity;
import com.torrezo.cwd.activity.winprize.CwdRegistActivity;
import com.torrezo.cwd.activity.winprize.CwdRuleActivity;
import com.torrezo.cwd.activity.winprize.CwdStartAnswerActivity;
import com.torrezo.cwd.activity.winprize.WeekTopActivity;
import com.torrezo.cwd.base.NetWorkFragment;
import com.torrezo.cwd.util.SharedPreferencesUtils;
import com.torrezo.cwd.util.ToastUtil;

import org.json.JSONObject;

/**
 * 活动首页碎片页
 */
public class CwdMainFragment extends NetWorkFragment implements View.OnClickListener,View.OnTouchListener{
	
	@ViewInject(R.id.btn_cwd_toanswer)
	private ImageView imgbtnToAnswer;		// 开始答题
	
	@ViewInject(R.id.btn_cwd_toreg)
	private ImageView imgbtnToRegister;		// 预约/报名
	
	@ViewInject(R.id.tv_cwd_toweektop)
	private TextView tv_weektop;		// 周周零点榜
	
	@ViewInject(R.id.tv_cwd_torule)
	private TextView tv_rule;		// 规则说明

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Each view gets both a click and a touch listener: touch handles only the pressed look,
		// click handles navigation.
		imgbtnToAnswer.setOnClickListener(this);
		imgbtnToRegister.setOnClickListener(this);
		imgbtnToAnswer.setOnTouchListener(this);
		imgbtnToRegister.setOnTouchListener(this);
		tv_weektop.setOnClickListener(this);
		tv_weektop.setOnTouchListener(new View.OnTouchListener() {
			@SuppressLint("ResourceAsColor")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				TextView tv = (TextView) v;
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					tv.setTextColor(getResources().getColor(R.color.main_item_normal));
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					tv.setTextColor(getResources().getColor(R.color.text_cwd_color));
				}
				// Returning false leaves the event unconsumed, so onClick still fires for this
				// view.
				return false;
			}
		});
		tv_rule.setOnClickListener(this);
		tv_rule.setOnTouchListener(new View.OnTouchListener() {
			@SuppressLint("ResourceAsColor")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				TextView tv = (TextView) v;
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					tv.setTextColor(getResources().getColor(R.color.main_item_normal));
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					tv.setTextColor(getResources().getColor(R.color.text_cwd_color));
				}
				return false;
			}
		});
	}

	@Override
	protected View createView(LayoutInflater inflater) {
		// Inflated with a null parent, so the layout is not attached to any container here.
		return inflater.inflate(R.layout.activity_cwd_main, null);
	}

	@Override
	protected void onSuccess(JSONObject result, int where, boolean fromCache) {

	}

	@Override
	protected void onFailure(String result, int where) {

	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// The cast holds because this listener is attached only to the two ImageView buttons; the
		// text links use their own anonymous listeners.
		ImageView iv = (ImageView) v;
		switch (v.getId()) {
		case R.id.btn_cwd_toanswer:
			// Only DOWN and UP swap drawables; other actions such as MOVE leave the current image
			// as it is.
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
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_cwd_toanswer:
			// Login state is read from stored preferences on every click, so a login completed
			// elsewhere takes effect on the next tap.
			boolean isLogin = SharedPreferencesUtils.isLogin(mContext);
			if (!isLogin) {
				ToastUtil.show(mContext, "您还没有登录，请先登录");
				Intent intent = new Intent(getActivity(), LoginActivity.class);
				// Tags the login intent with toQue set to "true", the only extra sent from this
				// page.
				intent.putExtra("toQue", "true");
				startActivity(intent);
			} else {
				Intent answerIntent = new Intent(getActivity(), CwdStartAnswerActivity.class);
				startActivity(answerIntent);
			}
			break;
		case R.id.btn_cwd_toreg:
			// Registering, the weekly ranking and the rules open without any login check, unlike
			// the answer entry.
			Intent regIntent = new Intent(getActivity(), CwdRegistActivity.class);
			startActivity(regIntent);
			break;
		case R.id.tv_cwd_toweektop:
			Intent weekTopIntent = new Intent(getActivity(), WeekTopActivity.class);
			startActivity(weekTopIntent);
			break;
		case R.id.tv_cwd_torule:
			Intent ruleIntent = new Intent(getActivity(), CwdRuleActivity.class);
			startActivity(ruleIntent);
			break;
		}
	}

}
