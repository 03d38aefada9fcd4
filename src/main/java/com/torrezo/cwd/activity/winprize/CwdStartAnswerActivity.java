/*
 * Shows the user's weekly quiz status from the jcw_ansopt request and opens
 * WinPrizeQuestionActivity from the start button. initData runs in onCreate and again in every
 * onResume, so on first launch the status is requested twice, and it is requested again after
 * returning from the quiz. The touch listener only swaps the button image and returns false, so
 * the click listener still starts the quiz.
 */
package com.torrezo.cwd.activity.winprize;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.torrezo.cwd.R;
import com.torrezo.cwd.base.NetWorkActivity;
import com.torrezo.cwd.config.Constant;

import org.json.JSONObject;

public class CwdStartAnswerActivity extends NetWorkActivity implements
		View.OnTouchListener {
	/**
	 * Request code for the only request here, so onSuccess does not switch on it.
	 */
	private static final int ansopt = 1;
	@ViewInject(R.id.imgbtn_cwd_startans)
	private ImageButton btn_start;

	@ViewInject(R.id.tv_cwd_ansstart1)
	private TextView tv_ansstart1;

	@ViewInject(R.id.tv_cwd_ansstart2)
	private TextView tv_ansstart2;

	@ViewInject(R.id.tv_cwd_ansstart3)
	private TextView tv_ansstart3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cwd_start_answer);
		initData();
		btn_start.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(CwdStartAnswerActivity.this,
						WinPrizeQuestionActivity.class);
				CwdStartAnswerActivity.this.startActivity(intent);
			}
		});
		btn_start.setOnTouchListener(this);
	}

	@OnClick(R.id.iv_back)
	public void doBack(View view) {
		finish();
	}

	private void initData() {
		String url = Constant.BASE_URL + "jcw_ansopt";
		sendConnection(url, ansopt, true);
	}

	@Override
	protected void setupData() {
		super.setupData();
		setText(true, "开始答题");
	}

	@Override
	protected void onSuccess(JSONObject result, int where, boolean fromCache) {
		// optInt yields 0 for a missing key, so a reply without "opt" shows the stats with the
		// start button hidden.
		int num = result.optInt("opt");
		int score = result.optInt("score");
		int usetime = result.optInt("usetime");
		int rank = result.optInt("rank");
		String percent = result.optString("percent");
		// A value of 0 or more is the count of chances left, and -1 means the activity has ended;
		// other negative values change nothing. E.g. opt 2 shows "本周您还有2次答题机会" and keeps the
		// button visible.
		if (num >= 0) {
			tv_ansstart1.setText("本周您还有" + num + "次答题机会");
			tv_ansstart2.setText("最新成绩为" + score + "分，用时" + usetime + "秒");
			tv_ansstart3.setText("排名第" + rank + "名，打败了" + percent + "的选手");
			// The start button is visible only while at least one chance remains; the refresh in
			// onResume hides it again once the last one is used.
			if (num > 0) {
				btn_start.setVisibility(View.VISIBLE);
			} else {
				btn_start.setVisibility(View.GONE);
			}
		} else if (num == -1) {
			tv_ansstart1
					.setTextColor(getResources().getColor(R.color.text_cwd_color_red));
			tv_ansstart1.setText(" 对不起，答题赢大奖活动已结束，谢谢您的参与！");
		}
	}

	@Override
	protected void onFailure(String result, int where) {
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// The cast relies on this listener being attached only to btn_start, an ImageButton.
		ImageButton iv = (ImageButton) v;
		switch (v.getId()) {
		case R.id.imgbtn_cwd_startans:
			// Press and release each set a different drawable, giving the button a pressed look.
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				iv.setImageResource(R.drawable.btn_cwd_start_ans);
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				iv.setImageResource(R.drawable.btn_cwd_start_ans_down);
			}
			break;
		}
		return false; // return false then keep click event still run
	}

	// onreume伪刷新方法：。。。
	@Override
	protected void onResume() {
		super.onResume();
		// Refreshes the chances and scores after the user comes back from answering.
		initData();
	}
}
