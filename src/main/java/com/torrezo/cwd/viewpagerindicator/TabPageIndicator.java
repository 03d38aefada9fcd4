/*
 * Builds its tabs from the adapter inside setViewPager and keeps them in one inner LinearLayout
 * that the scroll view moves. A tap on a tab changes the pager's page. The pager's page events
 * come back here, where onPageSelected marks and centers the tab before passing the event on. Tabs
 * are not rebuilt when the adapter changes later, only by a new setViewPager call.
 */
package com.torrezo.cwd.viewpagerindicator;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of tabs, one per page of a ViewPager, titled with the adapter's page titles. A tap on a tab
 * shows its page; the current page's tab is marked. The indicator listens to the pager itself and
 * forwards every page event to the listener given to setOnPageChangeListener.
 */
public class TabPageIndicator extends HorizontalScrollView implements ViewPager.OnPageChangeListener {

	private static final int COLOR_SELECTED = Color.parseColor("#FF7A00");
	private static final int COLOR_NORMAL = Color.parseColor("#666666");

	private final LinearLayout mTabLayout;
	private ViewPager mViewPager;
	private ViewPager.OnPageChangeListener mListener;

	public TabPageIndicator(Context context) {
		this(context, null);
	}

	public TabPageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		// Stretches the tab row to the view's width when the tabs are narrower, so the weighted
		// tabs fill it.
		setFillViewport(true);
		mTabLayout = new LinearLayout(context);
		addView(mTabLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setViewPager(ViewPager pager) {
		mViewPager = pager;
		// Takes the pager's single page listener slot, so anyone else who needs page events must
		// register through this class's setOnPageChangeListener.
		pager.setOnPageChangeListener(this);
		// Clears old tabs, so a second setViewPager call rebuilds the row instead of adding to it.
		mTabLayout.removeAllViews();
		PagerAdapter adapter = pager.getAdapter();
		int count = adapter == null ? 0 : adapter.getCount();
		// Ten density-independent pixels; at density 2 that is 20 pixels of padding on each side.
		int pad = (int) (10 * getResources().getDisplayMetrics().density);
		for (int i = 0; i < count; i++) {
			// Copied to a final local so each click listener keeps its own tab's index.
			final int index = i;
			TextView tab = new TextView(getContext());
			CharSequence title = adapter.getPageTitle(i);
			tab.setText(title == null ? "" : title);
			tab.setGravity(Gravity.CENTER);
			tab.setPadding(pad, pad, pad, pad);
			tab.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mViewPager.setCurrentItem(index);
				}
			});
			// Width 0 with weight 1 gives every tab an equal share; four tabs each take a quarter
			// of the row.
			mTabLayout.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
		}
		// Marks the starting page now, since the pager reports no selection for the page it
		// already shows.
		markTab(pager.getCurrentItem());
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		// Can be set before or after setViewPager; events are forwarded to whatever listener is
		// set at the time.
		mListener = listener;
	}

	private void markTab(int position) {
		for (int i = 0; i < mTabLayout.getChildCount(); i++) {
			TextView tab = (TextView) mTabLayout.getChildAt(i);
			boolean selected = i == position;
			tab.setSelected(selected);
			tab.setTextColor(selected ? Color.WHITE : COLOR_NORMAL);
			tab.setBackgroundColor(selected ? COLOR_SELECTED : Color.WHITE);
			// Skips centering before layout, while the width is still 0. For a 400-pixel view and
			// a 100-pixel tab at left 500, it scrolls to 500 - 150 = 350, leaving 150 pixels on
			// each side of the tab.
			if (selected && getWidth() > 0) {
				smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
			}
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (mListener != null) {
			mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position) {
		// ViewPager has already made position its current item when it reports the selection.
		markTab(position);
		if (mListener != null) {
			mListener.onPageSelected(position);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (mListener != null) {
			mListener.onPageScrollStateChanged(state);
		}
	}
}
