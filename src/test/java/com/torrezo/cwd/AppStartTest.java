/*
 * Walks the whole view tree of a started MainActivity into one text, then looks for each entry
 * label in that text.
 */
package com.torrezo.cwd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torrezo.cwd.activity.MainActivity;

import org.junit.Test;

/** The launcher opens with the quiz home and the entries; prints what the screen shows. */
public class AppStartTest extends AppTest {

	@Test
	public void launcherShowsQuizHomeAndEntries() {
		MainActivity main = start(MainActivity.class);
		StringBuilder screen = new StringBuilder();
		collect(main.getWindow().getDecorView(), screen);
		System.out.println("MainActivity shows:" + screen);
		// The start button is checked by id; the labels below are checked only as text anywhere on
		// screen.
		assertEquals(View.VISIBLE, main.findViewById(R.id.btn_cwd_toanswer).getVisibility());
		for (String shown : new String[] { "开始答题", "我要报名", "相关规则", "本周排行", "学习心得", "我要请家教" }) {
			assertTrue(shown, screen.toString().contains(shown));
		}
	}

	private static void collect(View view, StringBuilder out) {
		// Returning here drops the hidden view with all its children, so text under a GONE or
		// INVISIBLE container is never collected.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Buttons are TextViews too, so their labels are collected; empty texts add nothing.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.append("\n  [").append(((TextView) view).getText()).append(']');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}
}
