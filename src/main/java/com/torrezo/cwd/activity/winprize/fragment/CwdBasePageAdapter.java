package com.torrezo.cwd.activity.winprize.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * 答题赢大奖的三个标签页。
 */
public class CwdBasePageAdapter extends FragmentPagerAdapter {

	private static final String[] TITLES = { "问题抢答", "周排行版", "我要报名" };
	public ArrayList<Fragment> mFragments = new ArrayList<Fragment>();

	public CwdBasePageAdapter(FragmentActivity activity) {
		super(activity.getSupportFragmentManager());
	}

	public void addTab(Fragment fragment) {
		mFragments.add(fragment);
		notifyDataSetChanged();
	}

	@Override
	public Fragment getItem(int position) {
		return mFragments.get(position);
	}

	@Override
	public int getCount() {
		return mFragments.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return TITLES[position];
	}
}
