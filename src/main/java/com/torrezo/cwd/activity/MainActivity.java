package com.torrezo.cwd.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lidroid.xutils.view.annotation.event.OnClick;
import com.torrezo.cwd.R;
import com.torrezo.cwd.activity.user.LearningInfoActivity;
import com.torrezo.cwd.activity.user.PutRequireActivity;
import com.torrezo.cwd.activity.user.UserInfoEditDescActivity;
import com.torrezo.cwd.activity.winprize.CwdFragmentActivity;
import com.torrezo.cwd.activity.winprize.CwdMainActivity;
import com.torrezo.cwd.activity.winprize.fragment.CwdMainFragment;
import com.torrezo.cwd.base.NetWorkActivity;
import com.torrezo.cwd.util.SharedPreferencesUtils;

import org.json.JSONObject;

/**
 * 首页：活动碎片页及其他页面入口
 */
public class MainActivity extends NetWorkActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.main_fragment, new CwdMainFragment()).commit();
		}
	}

	@Override
	protected void setupData() {
		setText(true, "答题赢大奖");
	}

	@OnClick(R.id.main_to_cwdmain)
	public void toCwdMain(View view) {
		startActivity(new Intent(this, CwdMainActivity.class));
	}

	@OnClick(R.id.main_to_cwdtabs)
	public void toCwdTabs(View view) {
		startActivity(new Intent(this, CwdFragmentActivity.class));
	}

	@OnClick(R.id.main_to_learn)
	public void toLearn(View view) {
		startActivity(new Intent(this, LearningInfoActivity.class));
	}

	@OnClick(R.id.main_to_require)
	public void toRequire(View view) {
		startActivity(new Intent(this, PutRequireActivity.class));
	}

	@OnClick(R.id.main_to_nickname)
	public void toNickname(View view) {
		Intent intent = new Intent(this, UserInfoEditDescActivity.class);
		intent.putExtra("title", "昵称");
		intent.putExtra("key", "nn");
		intent.putExtra("value", String.valueOf(SharedPreferencesUtils.getParam(mContext, "name", "")));
		startActivity(intent);
	}

	@Override
	protected void onSuccess(JSONObject result, int where, boolean fromCache) {
	}

	@Override
	protected void onFailure(String result, int where) {
	}
}
