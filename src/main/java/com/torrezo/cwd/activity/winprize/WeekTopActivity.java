/*
 * Shows the weekly ranking from the jcw_topn request in a pull-to-refresh list. setupData makes
 * the first load with the progress display on. A pull down clears the adapter and reloads without
 * it. Each successful reply is appended through the adapter, so a reload relies on the clear that
 * comes before it. A failure shows a message overlay, and pulling up only shows a toast.
 */
package com.torrezo.cwd.activity.winprize;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.torrezo.cwd.R;
import com.torrezo.cwd.adapter.CwdAnsRecordAdapter;
import com.torrezo.cwd.base.NetWorkActivity;
import com.torrezo.cwd.config.Constant;
import com.torrezo.cwd.entity.winprize.WeekTop;
import com.torrezo.cwd.entity.winprize.WeekTopList;
import com.torrezo.cwd.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 
 * 排行榜列表界面
 * 
 */
public class WeekTopActivity extends NetWorkActivity implements
		PullToRefreshBase.OnRefreshListener2<ListView> {

	@ViewInject(R.id.cwd_weektop_list)
	private PullToRefreshListView mPullToRefreshLV;
	private ListView mPullListView;
	@ViewInject(R.id.over_cwdweektop_layout)
	private View overTagView;
	@ViewInject(R.id.like_tip)
	private TextView overTagText;
	private List<WeekTop> mItems;
	private CwdAnsRecordAdapter mAdapter;
	private Gson gson;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cwd_weektop);
		gson = new Gson();
		// The inner ListView of the pull-to-refresh widget, used only to set the row selector.
		mPullListView = mPullToRefreshLV.getRefreshableView();
		mPullListView.setSelector(R.drawable.messcenter_item_selector);
		mPullToRefreshLV.setOnRefreshListener(this);
		// Only pulling down from the top starts a refresh.
		mPullToRefreshLV.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		mItems = new ArrayList<WeekTop>();
		// The adapter starts on this empty list; onSuccess later points mItems at each reply's
		// record list and hands it to appendToList.
		mAdapter = new CwdAnsRecordAdapter(WeekTopActivity.this, mItems);
		mPullToRefreshLV.setAdapter(mAdapter);

	}

	@Override
	protected void setupData() {
		setText(true, "本周排行榜");
		requestWeekTopInfoList(true);
	}

	@OnClick(R.id.iv_back)
	public void doBack(View view) {
		finish();
	}

	/**
	 * 获取排行榜信息列表
	 */
	private void requestWeekTopInfoList(boolean isShow) {
		String url = Constant.BASE_URL + "jcw_topn";
		// Request code 0 is ignored by the callbacks; isShow is true for the first load and false
		// for pull and result reloads.
		sendConnection(url, 0, isShow);
	}

	@Override
	protected void onSuccess(JSONObject result, int where, boolean fromCache) {
		// Hides any earlier failure overlay before the new rows are shown.
		overTagView.setVisibility(View.GONE);
		WeekTopList listInfo = gson.fromJson(result.toString(),
				WeekTopList.class);
		if (listInfo != null) {
			mItems = listInfo.getRecord();
			// Rows are appended rather than replaced, which is why initdatalist clears the adapter
			// before requesting.
			mAdapter.appendToList(mItems);
			mPullToRefreshLV.onRefreshComplete();
		}
	}

	@Override
	protected void onFailure(String result, int where) {
		// The list may already be cleared by a pull down: the message shows in its place, and the
		// pull ends so that another one can reload.
		overTagText.setText("数据加载失败，请稍后重试!");
		overTagView.setVisibility(View.VISIBLE);
		mPullToRefreshLV.onRefreshComplete();
	}

	private void initdatalist() {
		// Clearing first keeps a reload from repeating rows, since onSuccess appends.
		mAdapter.clear();
		requestWeekTopInfoList(false);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		initdatalist();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		ToastUtil.show(this, "已加载全部！");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any non-null result intent reloads the list; a null one leaves it as it is.
		if (data != null) {
			initdatalist();
		}
	}
}
