/*
 * Keeps only the popup it showed last. Each showActionWindow call replaces it, so dismiss reaches
 * that one alone.
 */
package com.torrezo.cwd.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

/** Shows a content view in a full-width popup below an anchor; a touch outside closes it. */
public class PopupWindowUtil<T> {

	private PopupWindow mPopupWindow;

	public void showActionWindow(View anchor, Context ctx, View content) {
		// The caller reuses one content view, which may still sit in an earlier popup.
		if (content.getParent() instanceof ViewGroup) {
			((ViewGroup) content.getParent()).removeView(content);
		}
		// focusable true gives the popup key focus, so Back closes it.
		mPopupWindow = new PopupWindow(content, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
		// A background must be set for outside touches to dismiss the popup on older platforms; a
		// transparent one keeps the content's own look.
		mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.showAsDropDown(anchor);
	}

	public void dismiss() {
		// Does nothing when no popup was shown yet or it is already closed.
		if (mPopupWindow != null && mPopupWindow.isShowing()) {
			mPopupWindow.dismiss();
		}
	}
}
