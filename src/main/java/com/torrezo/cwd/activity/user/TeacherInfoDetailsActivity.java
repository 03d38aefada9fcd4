package com.torrezo.cwd.activity.user;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.torrezo.cwd.R;
import com.torrezo.cwd.base.NetWorkActivity;
import com.torrezo.cwd.entity.teacher.OtoTeacherItem;

import org.json.JSONObject;

/**
 * 老师详情，数据来自列表传入的 OtoTeacherItem
 */
public class TeacherInfoDetailsActivity extends NetWorkActivity {

	@ViewInject(R.id.teacher_name)
	private TextView mName;
	@ViewInject(R.id.teacher_info)
	private TextView mInfo;
	@ViewInject(R.id.teacher_desc)
	private TextView mDesc;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_teacher_details);
	}

	@Override
	protected void setupData() {
		setText(true, "老师详情");
		OtoTeacherItem item = getIntent().getParcelableExtra("TeacherInfo");
		if (item != null) {
			mName.setText(item.getName());
			mInfo.setText(item.getSex() + " · " + item.getArea() + " · "
					+ item.getSubject() + " · " + item.getGrade());
			mDesc.setText(item.getDesc());
		}
	}

	@OnClick(R.id.teacher_back)
	public void doBack(View view) {
		finish();
	}

	@Override
	protected void onSuccess(JSONObject result, int where, boolean fromCache) {
	}

	@Override
	protected void onFailure(String result, int where) {
	}
}
