/*
 * Collects a registration form, checks that the required fields are filled, and hands the data to
 * the host activity to be posted. onCreateView binds the text fields, two spinners and a sex radio
 * group. The spinner and radio listeners keep the current choices in careerStr, degreeStr and sex,
 * which onRegist reads when the register button is clicked. The host must be set through
 * newInstance or setmCwdAct before a click, since onRegist sends through it.
 */
package com.torrezo.cwd.activity.winprize.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;

import com.lidroid.xutils.http.client.HttpRequest;
import com.torrezo.cwd.R;
import com.torrezo.cwd.activity.winprize.CwdFragmentActivity;
import com.torrezo.cwd.config.Constant;
import com.torrezo.cwd.customview.CustomDialog;
import com.torrezo.cwd.entity.cwd.Register;

public class CwdRegistFragment extends Fragment implements
		View.OnClickListener {
	/**
	 * Rebuilt on each submit that passes the checks, and read only within onRegist.
	 */
	private Register reg;// 注册实体类
	/**
	 * Stays 0 until the radio group reports a change.
	 */
	private int sex = 0;// 性别 ：0男，1女

	private EditText et_name, et_age, et_email, et_phone, et_program;
	private Spinner sp_degrees, sp_career;
	private RadioGroup rg_sex;
	private View view;
	private RadioButton checkRadioButton;
	private ArrayAdapter<String> careerAdapter, degreeAdapter;
	/**
	 * Index 0 is the prompt entry; the selection listeners never store it, so careerStr only ever
	 * holds entries 1 to 4.
	 */
	private String[] careers = { "请选择", "教师", "学生", "地下工作者", "其他" };
	private String[] degrees = { "请选择", "文盲", "流氓", "地痞", "其他" };
	/**
	 * Both stay null until a spinner listener fires; TextUtils.isEmpty treats null and the empty
	 * string alike, so either means no choice.
	 */
	private String degreeStr, careerStr;

	private CustomDialog dialog;
	private CwdFragmentActivity cwdAct;
	private Button btn_register;
	private static final int GET_CODE = 1;
	private static final int REGISTER = 2;

	public static CwdRegistFragment newInstance(Activity mCwdAct, String tag) {
		CwdRegistFragment fragment = new CwdRegistFragment();
		fragment.setmCwdAct(mCwdAct);
		return fragment;
	}

	public Activity getmCwdAct() {
		return cwdAct;
	}

	/**
	 * The cast throws ClassCastException if the activity is not a CwdFragmentActivity.
	 */
	public void setmCwdAct(Activity mCwdActivity) {
		this.cwdAct = (CwdFragmentActivity) mCwdActivity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created once per fragment instance and reused for every validation message.
		if (dialog == null) {
			dialog = new CustomDialog(getActivity());
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is kept in a field and reused when the fragment's view is recreated,
		// but the widgets are still looked up again and their listeners re-attached each time.
		if (view == null) {
			view = LayoutInflater.from(getActivity()).inflate(
					R.layout.activity_cwd_register, null);
		}
		et_name = (EditText) view.findViewById(R.id.et_cwd_reg_realname);
		et_age = (EditText) view.findViewById(R.id.et_cwd_userage);
		et_email = (EditText) view.findViewById(R.id.et_cwd_email);
		et_phone = (EditText) view.findViewById(R.id.et_cwd_realphone);
		et_program = (EditText) view.findViewById(R.id.et_cwd_relatedprogram);

		// 最终文凭控件初始化
		sp_degrees = (Spinner) view.findViewById(R.id.sp_cwd_degrees);
		// Each adapter is built once over its own array, so a spinner position indexes degrees or
		// careers directly.
		if (degreeAdapter == null) {
			degreeAdapter = new ArrayAdapter<String>(getActivity(),
					android.R.layout.simple_spinner_item, degrees);
			degreeAdapter
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		}
		sp_degrees.setAdapter(degreeAdapter);
		/* 设定下拉列表的事件 */
		sp_degrees.setOnItemSelectedListener(new DegreeSpinnerSelectedListener());
		/* 设定添加列表的显示 */
		sp_degrees.setVisibility(View.VISIBLE);

		// 职业身份控件初始化
		sp_career = (Spinner) view.findViewById(R.id.sp_cwd_career);
		if (careerAdapter == null) {
			careerAdapter = new ArrayAdapter<String>(getActivity(),
					android.R.layout.simple_spinner_item, careers);
			careerAdapter
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		}
		sp_career.setAdapter(careerAdapter);
		/* 设定下拉列表的事件 */
		sp_career.setOnItemSelectedListener(new CareerSpinnerSelectedListener());
		/* 设定添加列表的显示 */
		sp_career.setVisibility(View.VISIBLE);

		// 选择性别控件初始化
		rg_sex = (RadioGroup) view.findViewById(R.id.rg_cwd_sex);
		rg_sex.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// 根据ID获取RadioButton的实例
				checkRadioButton = (RadioButton) view
						.findViewById(checkedId);
				// Any checked button whose text is not 男 sets sex to 1.
				if (checkRadioButton.getText().toString().equals("男")) {
					sex = 0;
				} else {
					sex = 1;
				}
			}
		});

		btn_register = (Button) view.findViewById(R.id.btn_cwd_register);
		btn_register.setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_cwd_register: // 注册
			onRegist();
			break;
		default:
			break;
		}
	}

	/** 顺昌点注册 */
	private void onRegist() {
		String name, phone, ageStr, email, program;// 注册信息
		name = et_name.getText().toString().trim();
		phone = et_phone.getText().toString().trim();
		ageStr = et_age.getText().toString().trim();
		email = et_email.getText().toString().trim();
		program = et_program.getText().toString().trim();

		// Checks run in the order name, age, phone, email, and only the first empty field is
		// reported; for example, with name filled and both age and phone blank, only 请输入年龄 is
		// shown.
		if (TextUtils.isEmpty(name)) {
			dialog.setModel(0);
			dialog.setLeftBtnListener("知道啦", null);
			dialog.setMessage("请输入真实姓名");
			dialog.show();
		} else if (TextUtils.isEmpty(ageStr)) {
			dialog.setModel(0);
			dialog.setLeftBtnListener("知道啦", null);
			dialog.setMessage("请输入年龄");
			dialog.show();
		} else if (TextUtils.isEmpty(phone)) {
			dialog.setModel(0);
			dialog.setLeftBtnListener("知道啦", null);
			dialog.setMessage("请输入联系电话");
			dialog.show();
		} else if (TextUtils.isEmpty(email)) {
			dialog.setModel(0);
			dialog.setLeftBtnListener("知道啦", null);
			dialog.setMessage("请输入E-Mail邮箱地址");
			dialog.show();
		} else {
			reg = new Register();
			reg.setName(name);
			reg.setTel(phone);
			// Age is the only field turned into a number here; it is sent back out as text via
			// getAge() + "".
			reg.setAge(Integer.parseInt(ageStr));
			reg.setEmail(email);
			reg.setSex(sex);
			// Program, career and degree are optional and are set on reg only when non-empty.
			if (!TextUtils.isEmpty(program)) {
				reg.setOthers(program);
			}
			if (!TextUtils.isEmpty(careerStr)) {
				reg.setCareer(careerStr);
			}
			if (!TextUtils.isEmpty(degreeStr)) {
				reg.setDegree(degreeStr);
			}
			// 交由宿主页面提交，结果在宿主的 onSuccess 中提示
			cwdAct.setBodyParams(new String[] { "name", "sex", "age", "tel", "email",
					"career", "degree", "others" }, new String[] { reg.getName(),
					reg.getSex() + "", reg.getAge() + "", reg.getTel(), reg.getEmail(),
					reg.getCareer(), reg.getDegree(), reg.getOthers() });
			// setBodyParams must come first, since this call carries only empty query arrays; its
			// key and value arrays pair by index, eight to eight, so a new field has to be added
			// to both in the same position.
			cwdAct.sendConnection(HttpRequest.HttpMethod.POST, Constant.BASE_URL
					+ "jcw_register", new String[] {}, new String[] {},
					Integer.parseInt(CwdFragmentActivity.TAB_REGIST), true);
		}
	}

	/**
	 * Keeps careerStr in step with sp_career for onRegist to read.
	 */
	class CareerSpinnerSelectedListener implements AdapterView.OnItemSelectedListener {

		public void onItemSelected(AdapterView<?> parent, View view, int pos,
				long id) {
			// Picking the prompt entry again clears the earlier choice.
			if (pos != 0) {
				careerStr = careers[pos];
			} else {
				careerStr = "";
			}
		}

		public void onNothingSelected(AdapterView<?> parent) {
			// The empty string counts as unset in the isEmpty checks in onRegist.
			careerStr = "";
		}
	}

	/**
	 * Works like CareerSpinnerSelectedListener but over degrees, with position 0 mapped to the
	 * empty string.
	 */
	class DegreeSpinnerSelectedListener implements AdapterView.OnItemSelectedListener {

		public void onItemSelected(AdapterView<?> parent, View view, int pos,
				long id) {
			if (pos != 0) {
				degreeStr = degrees[pos];
			} else {
				degreeStr = "";
			}
		}

		public void onNothingSelected(AdapterView<?> parent) {
			degreeStr = "";
		}
	}

}
