/*
 * Hosts three tabs (question answering, weekly ranking and sign-up) in a swipeable pager with a
 * tab strip, and keeps the title bar in step with the visible tab. onCreate creates each fragment
 * with its string tab code and adds them in order, so page 0 is answering, 1 is ranking and 2 is
 * sign-up. Network results arrive in onSuccess and onFailure and are routed by their integer
 * request code: code 2 goes to the ranking fragment and code 3 is reported as a toast.
 */
package com.torrezo.cwd.activity.winprize;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.torrezo.cwd.R;
import com.torrezo.cwd.activity.winprize.fragment.CwdBasePageAdapter;
import com.torrezo.cwd.activity.winprize.fragment.CwdRegistFragment;
import com.torrezo.cwd.activity.winprize.fragment.CwdStartAnswerFragment;
import com.torrezo.cwd.activity.winprize.fragment.CwdWeekTopFragment;
import com.torrezo.cwd.base.NetWorkActivity;
import com.torrezo.cwd.util.ToastUtil;
import com.torrezo.cwd.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;

import org.json.JSONObject;

public class CwdFragmentActivity extends NetWorkActivity {

	/**
	 * String tab codes are passed to the fragments; the matching int constants are the request
	 * codes that onSuccess and onFailure switch on.
	 */
	public static final String TAB_ANSWER="1";
	private static final int TAB_ANSWER_TG=1;
	public static final String TAB_WEEKTOP="2";
	private static final int TAB_WEEKTOP_TG=2;
	public static final String TAB_REGIST="3";
	private static final int TAB_REGIST_TG=3;
	
	public CwdBasePageAdapter adapter;
	private ViewPager pager;
	@ViewInject(R.id.like_tip)
	private TextView overTagText;

	// Indicator
	private TabPageIndicator indicator;
	
	private ArrayList<Fragment> mFragments;
	private CwdStartAnswerFragment mStartAnswer;
	private CwdWeekTopFragment mWeekTop;
	private CwdRegistFragment mRegist;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cwd_fragment);
		adapter = new CwdBasePageAdapter(this);
		// Refers to the list object the adapter holds at this point, not to a copy of it.
		mFragments = adapter.mFragments;
		
		//初始化Fragment
		mStartAnswer = CwdStartAnswerFragment.newInstance(
				CwdFragmentActivity.this, TAB_ANSWER);
		mWeekTop = CwdWeekTopFragment.newInstance(
				CwdFragmentActivity.this, TAB_WEEKTOP);
		mRegist = CwdRegistFragment.newInstance(
				CwdFragmentActivity.this, TAB_REGIST);
		
		adapter.addTab(mStartAnswer);
		adapter.addTab(mWeekTop);
		adapter.addTab(mRegist);
		
		pager = (ViewPager) findViewById(R.id.cwd_main_pager);
		pager.setAdapter(adapter);
		
		indicator = (TabPageIndicator) findViewById(R.id.cwd_main_indicator);
		indicator.setViewPager(pager);

		indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener(){

			@Override
			public void onPageScrollStateChanged(int state) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				// The title follows the pager's current item rather than the position argument; an
				// index above 2 leaves the title unchanged.
				int currentItem=pager.getCurrentItem();
				if(currentItem==0){
					setText(true,"问题抢答");
				}else if(currentItem==1){
					setText(true,"周排行版");
				}else if(currentItem==2){
					setText(true,"我要报名");
				}				
			}
		});
	}
	
	@Override
	protected void setupData() {
		// Sets the first title to match page 0, because the listener only runs when the page
		// changes.
		setText(true,"问题抢答");
	}
	
	/**退出当前页面*/
	@OnClick(R.id.back_button)
	public void doBack(View v){
		finish();
	}
	
	@Override
	protected void onSuccess(JSONObject resp, int where,boolean fromCache) {
		// Weekly-ranking (TAB_WEEKTOP_TG) and sign-up (TAB_REGIST_TG) responses are handled.
		// Responses with any other code are ignored.
		switch (where) {
		case TAB_WEEKTOP_TG:
			mWeekTop.parseWeekTopInfo(resp);
			break;
		case TAB_REGIST_TG:
			// optInt yields 0 when ret is absent, so a response without ret is also reported as a
			// successful sign-up.
			ToastUtil.show(this, resp.optInt("ret") == 0 ? "恭喜您，报名成功!" : "报名失败，请重新报名!");
			break;
		default:
			break;
		}
	}

	@Override
	protected void onFailure(String result, int where) {
		// Every failure, whatever its request code, overwrites the tip text.
		overTagText.setText("数据加载失败，请稍后重试!");
		// A failed week-tab page ends its pull, so that another one can reload.
		if (where == TAB_WEEKTOP_TG) {
			((PullToRefreshListView) findViewById(R.id.cwd_weektop_list)).onRefreshComplete();
		}
	}
}
