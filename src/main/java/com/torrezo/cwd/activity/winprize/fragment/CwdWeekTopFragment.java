/*
 * Shows a pull-to-refresh list of teacher entries, loaded page by page through the host activity.
 * requestTeacherInfoList sends a GET to jo_query with the current filters and page number. The
 * public parseWeekTopInfo takes the JSON result, appends its items and ends the refresh. Pulling
 * down restarts from page 1, pulling up asks for the next page, and onActivityResult replaces the
 * filters and restarts.
 */
package com.torrezo.cwd.activity.winprize.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.http.client.HttpRequest;
import com.torrezo.cwd.R;
import com.torrezo.cwd.activity.user.TeacherInfoDetailsActivity;
import com.torrezo.cwd.activity.winprize.CwdFragmentActivity;
import com.torrezo.cwd.adapter.CwdAnsRecordAdapter;
import com.torrezo.cwd.config.Constant;
import com.torrezo.cwd.entity.teacher.OtoTeacherInfo;
import com.torrezo.cwd.entity.teacher.OtoTeacherItem;
import com.torrezo.cwd.jsonparse.UserJsonParse;
import com.torrezo.cwd.util.ToastUtil;

import io.vov.vitamio.utils.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 本周排行
 *
 */
public class CwdWeekTopFragment extends Fragment implements
		PullToRefreshBase.OnRefreshListener2<ListView>, AdapterView.OnItemClickListener {

	private CwdFragmentActivity mCwdAct;

	public Activity getmCwdAct() {
		return mCwdAct;
	}

	public void setmCwdAct(Activity mCwdAct) {
		this.mCwdAct = (CwdFragmentActivity) mCwdAct;
	}

	private UserJsonParse parse;
	private String tabtag;// 当前tabhost ID

	private List<OtoTeacherItem> mItems; // 列表数据
	private PullToRefreshListView mPullToRefreshLV;
	private ListView mPullListView;
	private CwdAnsRecordAdapter mAdapter;
	private OtoTeacherInfo mOtoTeacherInfo;

	/**
	 * Filter values sent as query parameters; they stay empty until onActivityResult fills them.
	 */
	private String pid = "";
	private String sid = "";
	private String gid = "";
	private String sexid = "";

	/**
	 * Page to request next, starting at 1; each request sends the current value and then
	 * increments it.
	 */
	private int pagenumber = 1;
	private int pagesize = 8;
	private String keyword = "";

	public static CwdWeekTopFragment newInstance(Activity mCwdAct, String tag) {
		CwdWeekTopFragment fragment = new CwdWeekTopFragment();
		fragment.setTabtag(tag);
		fragment.setmCwdAct(mCwdAct);
		return fragment;

	};

	public String getTabtag() {
		return tabtag;
	}

	public void setTabtag(String tabtag) {
		this.tabtag = tabtag;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mItems = new ArrayList<OtoTeacherItem>();
		parse = new UserJsonParse();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View tabview = LayoutInflater.from(getActivity()).inflate(
				R.layout.activity_cwd_weektop, null);

		mPullToRefreshLV = (PullToRefreshListView) tabview
				.findViewById(R.id.cwd_weektop_list);
		mPullListView = mPullToRefreshLV.getRefreshableView();
		mPullListView.setSelector(R.drawable.messcenter_item_selector); // 设置点击某条item时的背景色
		mPullToRefreshLV.setOnRefreshListener(this);
		mPullToRefreshLV.setMode(PullToRefreshBase.Mode.BOTH); // 上拉下拉两种刷新模式
		// Created once per fragment with no data, and reused if the view is rebuilt.
		if (mAdapter == null) {
			mAdapter = new CwdAnsRecordAdapter(getActivity(), null);
		}
		mPullToRefreshLV.setAdapter(mAdapter);

		requestTeacherInfoList(true);
		mPullListView.setOnItemClickListener(this);

		Log.e("info", "当前tabID:" + tabtag + ":onCreateView");
		return tabview;
	}

	/**
	 * 分页请求老师信息列表
	 */
	private void requestTeacherInfoList(boolean isShow) {
		// Without a tab tag nothing is sent, and the tag must be numeric because it is parsed into
		// sendConnection's int argument. With pagenumber at 1, this sends pn=1 and leaves
		// pagenumber at 2.
		if (tabtag != null) {
			int tabid = Integer.parseInt(tabtag);
			mCwdAct.sendConnection(
					HttpRequest.HttpMethod.GET,
					Constant.BASE_URL + "jo_query",
					new String[] { "keyword", "pid", "sid", "gid", "sex", "pn",
							"ps" },
					new String[] { keyword, pid, sid, gid, sexid,
							(pagenumber++) + "", pagesize + "" }, tabid,
					isShow);
		}
	}

	private void initdatalist() {
		// Resets to page 1 and empties the adapter before asking, so the next parsed page replaces
		// the list rather than extending it.
		pagenumber = 1;
		mAdapter.clear();
		requestTeacherInfoList(false);
	}

	public void parseWeekTopInfo(JSONObject result) {
		// The whole response is parsed, and mOtoTeacherInfo keeps its total for the load-all check
		// in onPullUpToRefresh.
		mOtoTeacherInfo = parse.getTeacherInfos(result);
		mItems = mOtoTeacherInfo.getItems();
		mAdapter.appendToList(mItems);
		mPullToRefreshLV.onRefreshComplete();
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		initdatalist();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		requestTeacherInfoList(false);
		// The check uses the total from the last parsed page; when the adapter already holds that
		// many rows, for example a total of 16 after two pages of 8, the toast says everything is
		// loaded.
		if (mOtoTeacherInfo != null && mAdapter != null) {
			int count = mOtoTeacherInfo.getTotal();
			if (count == mAdapter.getCount()) {
				ToastUtil.show(getActivity(), "已加载全部！");
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The list position is one more than the adapter index, so position 1 maps to the
		// adapter's first item.
		OtoTeacherItem mTeacherInfo = (OtoTeacherItem) mAdapter
				.getItem(position - 1);
		Intent mIntent = new Intent(getActivity(),
				TeacherInfoDetailsActivity.class);
		Bundle mBundle = new Bundle();
		mBundle.putParcelable("TeacherInfo", mTeacherInfo);
		mIntent.putExtras(mBundle);
		startActivity(mIntent);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// A missing extra comes back from getStringExtra as null, so that filter becomes null
		// rather than empty.
		if (data != null) {
			pid = data.getStringExtra("id_area");
			sid = data.getStringExtra("id_subject");
			gid = data.getStringExtra("id_grade");
			sexid = data.getStringExtra("id_sex");
			initdatalist();
		}
	}
}
