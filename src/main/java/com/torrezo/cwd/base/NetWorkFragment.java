package com.torrezo.cwd.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lidroid.xutils.ViewUtils;

import org.json.JSONObject;

/**
 * 碎片基类：视图在 onCreate 中创建并注入，子类在 onCreate 中即可使用其控件。
 */
public abstract class NetWorkFragment extends Fragment {

	protected Context mContext;
	private View mView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity();
		mView = createView(LayoutInflater.from(getActivity()));
		ViewUtils.inject(this, mView);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (mView.getParent() != null) {
			((ViewGroup) mView.getParent()).removeView(mView);
		}
		return mView;
	}

	protected abstract View createView(LayoutInflater inflater);

	protected abstract void onSuccess(JSONObject result, int where, boolean fromCache);

	protected abstract void onFailure(String result, int where);
}
