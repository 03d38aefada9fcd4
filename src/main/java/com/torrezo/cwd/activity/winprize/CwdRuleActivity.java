package com.torrezo.cwd.activity.winprize;

import android.os.Bundle;
import android.view.View;

import com.lidroid.xutils.view.annotation.event.OnClick;
import com.torrezo.cwd.R;
import com.torrezo.cwd.base.NetWorkActivity;

import org.json.JSONObject;

/**
 * 答题赢大奖相关规则
 */
public class CwdRuleActivity extends NetWorkActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cwd_rule);
	}

	@Override
	protected void setupData() {
		setText(true, "相关规则");
	}

	@OnClick(R.id.rule_back)
	public void doBack(View view) {
		finish();
	}

	@Override
	protected void onSuccess(JSONObject result, int where, boolean fromCache) {
	}

	@Override
	protected void onFailure(String result, int where) {
	}
}
