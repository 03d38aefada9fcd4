// Stand-in for the Android-PullToRefresh library (com.handmark.pulltorefresh), not served by any registry.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * Vertical layout wrapping one refreshable view. A downward drag while that view is at its top, or an
 * upward drag while it is at its end, starts a refresh (once per gesture) that lasts until
 * onRefreshComplete.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	/**
	 * The library's Mode also has DISABLED and MANUAL_REFRESH_ONLY, which this stub lacks.
	 */
	public enum Mode { PULL_FROM_START, PULL_FROM_END, BOTH }

	public interface OnRefreshListener2<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	private T mRefreshableView;
	private OnRefreshListener2<T> mListener;
	private Mode mMode = Mode.PULL_FROM_START;
	private boolean mRefreshing;
	private boolean mTracking;
	private boolean mTriggered;
	private float mStartY;
	private final int mThreshold;

	public PullToRefreshBase(Context context) {
		this(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mThreshold = 2 * ViewConfiguration.get(context).getScaledTouchSlop();
	}

	/** Called once by a subclass constructor: adds the view filling this layout. */
	protected void setRefreshableView(T view) {
		mRefreshableView = view;
		addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/** Whether the refreshable view is scrolled to its top, so a pull down may start a refresh. */
	protected abstract boolean isReadyForPullStart();

	/** Whether the refreshable view is scrolled to its end, so a pull up may start a refresh. */
	protected abstract boolean isReadyForPullEnd();

	/** Shows or hides the subclass's indicator; fromStart tells which end was pulled. */
	protected abstract void onRefreshingChanged(boolean refreshing, boolean fromStart);

	public final T getRefreshableView() {
		return mRefreshableView;
	}

	public void setOnRefreshListener(OnRefreshListener2<T> listener) {
		mListener = listener;
	}

	public void setMode(Mode mode) {
		mMode = mode;
	}

	public boolean isRefreshing() {
		return mRefreshing;
	}

	public void onRefreshComplete() {
		if (mRefreshing) {
			mRefreshing = false;
			// Hides the indicator at once, whichever end was pulled; the library animates its
			// header or footer back out of view.
			onRefreshingChanged(false, true);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return track(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		track(ev);
		return true;
	}

	/** Follows one gesture; returns true once it has started a refresh, so the gesture is kept here. */
	private boolean track(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mStartY = ev.getY();
			mTracking = true;
			mTriggered = false;
			return false;
		case MotionEvent.ACTION_MOVE:
			if (!mTracking || mTriggered || mRefreshing) {
				return mTriggered;
			}
			float dy = ev.getY() - mStartY;
			// Starts the refresh mid-drag, once the pull passes twice the touch slop; the library
			// waits for release after the header has been pulled fully out.
			if (dy > mThreshold && mMode != Mode.PULL_FROM_END && isReadyForPullStart()) {
				startRefresh(true);
			} else if (dy < -mThreshold && mMode != Mode.PULL_FROM_START && isReadyForPullEnd()) {
				startRefresh(false);
			}
			return mTriggered;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mTracking = false;
			return mTriggered;
		default:
			return mTriggered;
		}
	}

	private void startRefresh(boolean fromStart) {
		mTriggered = true;
		mRefreshing = true;
		onRefreshingChanged(true, fromStart);
		if (mListener != null) {
			if (fromStart) {
				mListener.onPullDownToRefresh(this);
			} else {
				mListener.onPullUpToRefresh(this);
			}
		}
	}
}
