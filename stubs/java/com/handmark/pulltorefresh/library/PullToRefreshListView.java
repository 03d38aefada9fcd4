// Stand-in for the Android-PullToRefresh library (com.handmark.pulltorefresh), not served by any registry.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A ListView that refreshes on pull. It adds exactly one header row to its ListView (the pull
 * indicator, collapsed unless a pull-down refresh is running), so data rows start at position 1.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

	private TextView mIndicator;

	public PullToRefreshListView(Context context) {
		this(context, null);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		ListView list = new ListView(context);
		FrameLayout header = new FrameLayout(context);
		header.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
				AbsListView.LayoutParams.WRAP_CONTENT));
		mIndicator = new TextView(context);
		// Fixed Chinese labels here; the library takes its texts from string resources and also
		// shows an arrow and a spinner.
		mIndicator.setText("下拉刷新");
		mIndicator.setTextColor(Color.GRAY);
		mIndicator.setGravity(Gravity.CENTER);
		int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
		mIndicator.setPadding(0, pad, 0, pad);
		mIndicator.setVisibility(View.GONE);
		header.addView(mIndicator, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT));
		list.addHeaderView(header, null, false);
		setRefreshableView(list);
	}

	public void setAdapter(ListAdapter adapter) {
		getRefreshableView().setAdapter(adapter);
	}

	@Override
	protected boolean isReadyForPullStart() {
		ListView list = getRefreshableView();
		return list.getChildCount() == 0
				|| (list.getFirstVisiblePosition() == 0 && list.getChildAt(0).getTop() >= list.getPaddingTop());
	}

	@Override
	protected boolean isReadyForPullEnd() {
		ListView list = getRefreshableView();
		return list.getChildCount() == 0 || list.getLastVisiblePosition() >= list.getCount() - 1;
	}

	@Override
	protected void onRefreshingChanged(boolean refreshing, boolean fromStart) {
		mIndicator.setText(refreshing ? "刷新中…" : "下拉刷新");
		// Nothing is shown for a pull-up refresh here; the library shows a loading footer.
		mIndicator.setVisibility(refreshing && fromStart ? View.VISIBLE : View.GONE);
	}
}
