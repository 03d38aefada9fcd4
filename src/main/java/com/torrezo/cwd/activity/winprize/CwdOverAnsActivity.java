/*
 * Fetches the result of the finished answering round once on creation and fills the result texts,
 * then offers retry, share and invite actions. onCreate creates the parser before getData sends
 * the request, so the response handler can use it. onSuccess also stores the rank in a field that
 * the share text reads later.
 */
package com.torrezo.cwd.activity.winprize;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.torrezo.cwd.R;
import com.torrezo.cwd.activity.MainActivity;
import com.torrezo.cwd.base.NetWorkActivity;
import com.torrezo.cwd.config.Constant;
import com.torrezo.cwd.jsonparse.UserJsonParse;
import com.torrezo.cwd.util.ToastUtil;

import org.json.JSONObject;

/**
 * 答题结束界面
 * Result screen shown after a round of answering. It loads the rank, score and remaining
 * attempts.
 */
public class CwdOverAnsActivity extends NetWorkActivity implements
		View.OnClickListener {

	@ViewInject(R.id.tv_cwd_overans_lastnum)
	private TextView tv_lastnum;
	@ViewInject(R.id.tv_cwd_overans1)
	private TextView tv_overans1;
	@ViewInject(R.id.tv_cwd_overans2)
	private TextView tv_overans2;
	@ViewInject(R.id.tv_cwd_overans3)
	private TextView tv_overans3;
	@ViewInject(R.id.btn_cwd_repans)
	private Button btn_repans;
	@ViewInject(R.id.btn_cwd_ans_share)
	private Button btn_share;
	@ViewInject(R.id.btn_cwd_ans_invite)
	private Button btn_invite;
	/**
	 * Holds the rank from the last successful response for the share text; it stays 0 until a
	 * response arrives.
	 */
	private int ranking;
	private UserJsonParse parse;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cwd_over_ans);
		parse = new UserJsonParse();
		initView();
		getData();
	}

	private void getData() {
		String url = Constant.BASE_URL + "jcw_ansopt";

		// Request code 0; onSuccess and onFailure here never look at the code, so any response is
		// handled as this one.
		sendConnection(url, 0, true);
	}

	private void initView() {
		btn_share.setOnClickListener(this);
		btn_invite.setOnClickListener(this);
		btn_repans.setOnClickListener(this);
	}

	@Override
	protected void setupData() {
		super.setupData();
		setText(true, "答题结果");
	}

	/** 退出当前页面 */
	@OnClick(R.id.back_button)
	public void doBack(View v) {
		// Back opens MainActivity before finishing, rather than only closing this screen.
		Intent intent = new Intent(this, MainActivity.class);
		startActivity(intent);
		finish();
	}

	@Override
	protected void onSuccess(JSONObject resp, int where, boolean fromCache) {
		// Example: ret 0 with opt 1, score 80, usetime 45, rank 3 and percent "90%" shows rank 3,
		// beaten 90% (percent is a string and is shown as sent), a score of 80 in 45 seconds and
		// one attempt left, and keeps the retry button.
		if (parse.getRespRet(resp) == 0) {
			int num = resp.optInt("opt");
			int score = resp.optInt("score");
			int usetime = resp.optInt("usetime");
			int rank = resp.optInt("rank");
			// 封装分享内容
			ranking = rank;
			String percent = resp.optString("percent");
			tv_overans1.setText("排名：第" + rank + "名");
			tv_overans2.setText("击败了" + percent + "的选手");
			tv_overans3.setText("得分:" + score + "   用时:" + usetime + "秒");
			// optInt gives 0 for a missing opt, so only an explicit 1 keeps retry available.
			// INVISIBLE hides the button but keeps its layout space.
			if (num == 1) {
				tv_lastnum.setText("一次");
			} else {
				tv_lastnum.setText("0次");
				btn_repans.setVisibility(View.INVISIBLE);
			}
		} else {
			ToastUtil.show(CwdOverAnsActivity.this, parse.getRespSuccMess(resp));
		}
	}

	@Override
	protected void onFailure(String result, int where) {
		ToastUtil.show(CwdOverAnsActivity.this, "请求失败，请检查您的网络！");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_cwd_repans:
			// 再来一次答题
			Intent intent = new Intent(this, CwdStartAnswerActivity.class);
			startActivity(intent);
			// Finishing here keeps this result screen out of the back stack once a new round
			// starts.
			finish();
			break;

		case R.id.btn_cwd_ans_share:
			Intent intentShare = new Intent(Intent.ACTION_SEND);
			intentShare.setType("text/plain");
			intentShare.putExtra(Intent.EXTRA_SUBJECT, "分享");
			intentShare.putExtra(
					Intent.EXTRA_TEXT,
					"智慧的见证！我在好好学霸答题赢大奖中，获得了第"
							+ ranking
							+ "名！http://www.quizapp.example/hhxb_intro.jsp");
			// The chooser lists the apps that accept plain text and is titled with this activity's
			// title.
			startActivity(Intent.createChooser(intentShare, getTitle()));
			break;
		case R.id.btn_cwd_ans_invite:
			Intent intentInvite = new Intent(Intent.ACTION_SEND);
			intentInvite.setType("text/plain");
			intentInvite.putExtra(Intent.EXTRA_SUBJECT, "邀请");
			intentInvite.putExtra(
					Intent.EXTRA_TEXT,
					"和清华学霸一起玩转趣味知识，每周答题新挑战，就可赢现金大奖，你也快来吧！http://www.quizapp.example/hhxb_intro.jsp");
			startActivity(Intent.createChooser(intentInvite, getTitle()));
			break;
		default:
			break;
		}

	}
}
