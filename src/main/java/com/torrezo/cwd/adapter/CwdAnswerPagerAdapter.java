package com.torrezo.cwd.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * 散分答题页面适配器
 */
public class CwdAnswerPagerAdapter extends FragmentPagerAdapter {

	private ArrayList<Fragment> mFragments;//题目页面

	public CwdAnswerPagerAdapter(FragmentActivity activity, ArrayList<Fragment> fragments) {
		super(activity.getSupportFragmentManager());
		mFragments = fragments != null ? fragments : new ArrayList<Fragment>();
	}

	@Override
	public Fragment getItem(int position) {
		return mFragments.get(position);
	}

	@Override
	public int getCount() {
		return mFragments.size();
	}

}
