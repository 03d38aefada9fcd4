/*
 * Blocks finger paging while noScroll is set by refusing both the intercept and the touch
 * callbacks. noScroll starts false, so paging works until setNoScroll(true).
 */
package com.torrezo.cwd.util;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/** A ViewPager whose swiping can be switched off; setCurrentItem keeps working. */
public class CwdMyViewPager extends ViewPager {

	private boolean noScroll;

	public CwdMyViewPager(Context context) {
		super(context);
	}

	public CwdMyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setNoScroll(boolean noScroll) {
		this.noScroll = noScroll;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Returning false lets the touch go on to the page's own views, so their buttons still
		// work while paging is off.
		return !noScroll && super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return !noScroll && super.onTouchEvent(ev);
	}
}
