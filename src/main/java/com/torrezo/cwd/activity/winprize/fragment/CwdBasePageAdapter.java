package com.torrezo.cwd.activity.winprize.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.torrezo.cwd.adapter.CwdAnswerPagerAdapter;

import java.util.ArrayList;

/**
 * 答题赢大奖的三个标签页。
 */
public class CwdBasePageAdapter extends CwdAnswerPagerAdapter {

	private static final String[] TITLES = { "问题抢答", "周排行版", "我要报名" };
	public ArrayList<Fragment> mFragments;

	public CwdBasePageAdapter(FragmentActivity activity) {
		this(activity, new ArrayList<Fragment>());
	}

	private CwdBasePageAdapter(FragmentActivity activity, ArrayList<Fragment> fragments) {
		super(activity, fragments);
		mFragments = fragments;
	}

	public void addTab(Fragment fragment) {
		mFragments.add(fragment);
		notifyDataSetChanged();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return TITLES[position];
	}
}
