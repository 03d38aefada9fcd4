/*
 * Shows a fragment whose only control, a start button, launches WinPrizeQuestionActivity.
 */
package com.torrezo.cwd.activity.winprize.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.torrezo.cwd.R;
import com.torrezo.cwd.activity.winprize.WinPrizeQuestionActivity;

/**
 * 顺昌点 之  开始答题
 *
 */
public class CwdStartAnswerFragment extends Fragment {
	private Button testbtn;
	public static CwdStartAnswerFragment newInstance(Activity mCwdAct,
			String tag) {
		return new CwdStartAnswerFragment();
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		 // Inflated with attachToRoot false, because the fragment manager adds the returned view
		 // to the container itself.
		 View view=inflater.inflate(R.layout.fragment_cwd_start_answer, container, false);
		 testbtn=(Button)view.findViewById(R.id.btn_cwd_start_test);
		 testbtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Launched through the host activity with no extras, so the question screen gets
				// no data from this fragment.
				Intent intent =new Intent(getActivity(),WinPrizeQuestionActivity.class);
				getActivity().startActivity(intent);
			}
		});
		return view;
	}
}
