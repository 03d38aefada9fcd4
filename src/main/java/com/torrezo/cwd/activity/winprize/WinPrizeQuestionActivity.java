/*
 * Fetches a question set from the server, builds one pager page per question on a pager that
 * cannot be swiped, and starts CwdService, after which two broadcast receivers drive the quiz.
 * UseTimeReceiver updates the elapsed-time label and starts the first question's timer on the
 * first tick. AnsScoreReceiver collects per-question details and adds up score and time. When a
 * question reports it is finished, AnsScoreReceiver moves the pager on, and after the last
 * question it serializes the record and posts it. A successful post opens CwdOverAnsActivity and
 * closes this screen, and onDestroy stops the service and unregisters whichever receivers were
 * created.
 */
package com.torrezo.cwd.activity.winprize;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.torrezo.cwd.R;
import com.torrezo.cwd.activity.winprize.fragment.CwdQuestionFragment;
import com.torrezo.cwd.adapter.CwdAnswerPagerAdapter;
import com.torrezo.cwd.base.NetWorkActivity;
import com.torrezo.cwd.config.Constant;
import com.torrezo.cwd.entity.winprize.CwdAnsRecord;
import com.torrezo.cwd.entity.winprize.CwdAnsRecordDetail;
import com.torrezo.cwd.entity.winprize.CwdQuestion;
import com.torrezo.cwd.entity.winprize.CwdQuestionList;
import com.torrezo.cwd.jsonparse.UserJsonParse;
import com.torrezo.cwd.service.CwdService;
import com.torrezo.cwd.util.CwdMyViewPager;
import com.torrezo.cwd.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class WinPrizeQuestionActivity extends NetWorkActivity implements View.OnClickListener {

	@ViewInject(R.id.tv_cwd_itemtime)
	private TextView tv_cdtime;
	@ViewInject(R.id.tv_cwd_itemscore)
	private TextView tv_itemscore;

	/**
	 * Request codes passed to sendConnection and handed back as where in onSuccess and onFailure,
	 * telling the question fetch apart from the answer submission.
	 */
	private static final int GET_INFO = 0;
	private static final int SAVE_INFO = 1;

	private CwdMyViewPager mViewPager;
	private CwdAnswerPagerAdapter mAdapter;
	private ArrayList<Fragment> mFragmentsList;
	private int totalScore = 0;
	/**
	 * index is the 1-based question number shown in the title counter and fragmentIndex the
	 * 0-based pager position; both advance together on each finished question.
	 */
	private int index = 1;
	private int datasize;
	private int fragmentIndex = 0;
	private boolean isNext = false;
	private Gson gson;
	private CwdAnsRecord ansRecord;
	/**
	 * JSON of the finished answer record; saveData posts only when it is non-empty.
	 */
	private String record;
	private int intervalTime;
	private int timeTemp;
	private int usetime;
	/**
	 * Sum of the timeItem values from every score broadcast, sent as the record's total use time.
	 */
	private int totalTime;

	private List<CwdQuestion> questionList;
	/**
	 * Per-question results appended by AnsScoreReceiver in the order the broadcasts arrive.
	 */
	private List<CwdAnsRecordDetail> detailList;

	private UseTimeReceiver mUseTimeReceiver;
	private AnsScoreReceiver mAnswerScoreReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wp_que);
		gson = new Gson();
		ansRecord = new CwdAnsRecord();
		detailList = new ArrayList<CwdAnsRecordDetail>();
		tv_cdtime.setText("计时：0");
		tv_itemscore.setText("得分：0");
		initData();
	}

	@Override
	protected void setupData() {
	}

	private void initData() {
		sendConnection(Constant.BASE_URL + "jcw_question", GET_INFO, true);
	}

	/**
	 * Posts the record as the "record" body field; with record null or empty nothing is sent, so
	 * the SAVE_INFO callbacks never run.
	 */
	private void saveData() {
		if (null != record && !record.equals("")) {
			setBodyParams(new String[] { "record" }, new String[] { record });
			sendConnection(HttpRequest.HttpMethod.POST, Constant.BASE_URL + "jcw_answer", new String[] {}, new String[] {},
					SAVE_INFO, true);
		}
	}

	@Override
	protected void onSuccess(JSONObject result, int where, boolean fromCache) {
		switch (where) {
		case GET_INFO:
			CwdQuestionList resultList = gson.fromJson(result.toString(), CwdQuestionList.class);
			if (null != resultList) {
				questionList = resultList.getQuestions();
				// With a missing or empty list no pager, receivers or service are set up, so the
				// screen keeps its initial labels.
				if (null != questionList && questionList.size() > 0) {
					datasize = questionList.size();
					// The title counter starts at 1/N, e.g. 1/10 for ten questions.
					setText(true, 1 + "/" + datasize);
					initPagerView();
					// The receivers are registered before the service is started, so broadcasts
					// sent from its start onward reach them.
					registerMyReceiver();
					Intent serviceIntent = new Intent(this, CwdService.class);
					startService(serviceIntent);
				}
			}
			break;
		case SAVE_INFO:
			Intent intentOver = new Intent(this, CwdOverAnsActivity.class);
			startActivity(intentOver);
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onFailure(String result, int where) {
		switch (where) {
		case GET_INFO:
			ToastUtil.show(WinPrizeQuestionActivity.this, "获取题库超时，请检查您的网络并重新获取!");
			break;
		case SAVE_INFO:
			ToastUtil.show(WinPrizeQuestionActivity.this, "答题提交超时，请检查您的网络并重新答题!");
			break;
		default:
			break;
		}
	}

	/**
	 * 注册广播
	 */
	private void registerMyReceiver() {
		// The null checks stop a repeated GET_INFO success from registering a second receiver of
		// the same kind.
		if (null == mUseTimeReceiver) {
			mUseTimeReceiver = new UseTimeReceiver();
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction("com.torrezo.cwd.answerQue.userTime");
			registerReceiver(mUseTimeReceiver, intentFilter);
		}
		if (null == mAnswerScoreReceiver) {
			mAnswerScoreReceiver = new AnsScoreReceiver();
			IntentFilter mAnswerFilter = new IntentFilter();
			mAnswerFilter.addAction("com.torrezo.cwd.answerQue.record");
			registerReceiver(mAnswerScoreReceiver, mAnswerFilter);
		}
	}

	@OnClick(R.id.btn_titlebar_back)
	public void doBack(View v) {

	}

	private void initPagerView() {
		mViewPager = (CwdMyViewPager) findViewById(R.id.vp_container);
		// Swiping is disabled, so pages change only through setCurrentItem in AnsScoreReceiver.
		mViewPager.setNoScroll(true);
		mFragmentsList = new ArrayList<Fragment>();
		if (null != questionList) {
			for (int i = 0; i < questionList.size(); i++) {
				Fragment fragment = new CwdQuestionFragment(this, questionList.get(i));
				mFragmentsList.add(fragment);
			}
		}
		mAdapter = new CwdAnswerPagerAdapter(this, mFragmentsList);
		mViewPager.setAdapter(mAdapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		}
	}

	final class AnsScoreReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// queid -1 is the default when the extra is absent; such a broadcast adds no detail
			// entry, but its time still counts and so does its score when positive.
			int score = intent.getIntExtra("score", 0);
			int timeItem = intent.getIntExtra("timeItem", 0);
			int queid = intent.getIntExtra("queid", -1);
			if (queid != -1) {
				CwdAnsRecordDetail detail = new CwdAnsRecordDetail();
				detail.setQuesid(queid);
				detail.setTime(timeItem);
				detail.setScore(score);
				detailList.add(detail);
			}
			totalTime += timeItem;
			String isStop = intent.getStringExtra("isStop");
			// Only positive scores change the total and the label, so a zero score leaves the
			// shown score unchanged.
			if (score > 0) {
				totalScore += score;
				tv_itemscore.setText("得分：" + totalScore);
			}
			// isStop "true" marks the current question as finished. With three questions, the
			// third stop raises fragmentIndex to 3, which is not below the size of 3, so the
			// record is built and submitted instead of the pager moving on.
			if (null != isStop && isStop.equals("true")) {
				index++;
				fragmentIndex++;
				if (fragmentIndex < mFragmentsList.size()) {
					mViewPager.setCurrentItem(fragmentIndex);
					CwdQuestionFragment cqf = (CwdQuestionFragment) mFragmentsList.get(fragmentIndex);
					cqf.startTimer();
				} else {
					ansRecord = new CwdAnsRecord();
					ansRecord.setTotalScore(totalScore);
					ansRecord.setTotalUseTime(totalTime);
					ansRecord.setDetailList(detailList);
					UserJsonParse parse = new UserJsonParse();
					record = parse.cwdAnsQueToJson(ansRecord);
					saveData();
				}
			}
			// Keeps the counter from passing the total: after the last question index is N+1 and
			// the label stays at N/N.
			if (index <= mFragmentsList.size()) {
				setText(true, index + "/" + datasize);
			}
		}
	}

	final class UseTimeReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			usetime = intent.getIntExtra("useTime", 0);
			// The first tick (useTime 1) starts the first question fragment's timer; later
			// questions are started by AnsScoreReceiver as the pager advances.
			if (usetime > 0) {
				if (usetime == 1) {
					CwdQuestionFragment cqf = (CwdQuestionFragment) mFragmentsList.get(0);
					cqf.startTimer();
				}
				tv_cdtime.setText("计时：" + usetime);
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stopping the service ends the time broadcasts; each receiver is unregistered only if it
		// was created, which does not happen when the fetch failed or returned no questions.
		Intent intent = new Intent(this, CwdService.class);
		stopService(intent);
		if (null != mUseTimeReceiver) {
			unregisterReceiver(mUseTimeReceiver);
		}
		if (null != mAnswerScoreReceiver) {
			unregisterReceiver(mAnswerScoreReceiver);
		}
	}
}
