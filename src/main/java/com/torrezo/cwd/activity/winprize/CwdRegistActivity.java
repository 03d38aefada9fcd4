/*
 * Loads education and career options from the server, shows them in two spinners behind a "请选择"
 * placeholder, then checks a registration form and posts it. onCreate sends the GET_INFO request.
 * Its reply, or its failure, builds the name lists and calls initView, which attaches the adapters
 * and listeners. The spinner and radio listeners write degreeStr, careerStr and sex. onRegist
 * reads those fields, checks the required text fields, fills a Register and posts it as SAVE_INFO.
 * A zero return code on that reply sends the user back to MainActivity.
 */
package com.torrezo.cwd.activity.winprize;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;

import com.google.gson.Gson;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.torrezo.cwd.CwdApplication;
import com.torrezo.cwd.R;
import com.torrezo.cwd.activity.MainActivity;
import com.torrezo.cwd.base.NetWorkActivity;
import com.torrezo.cwd.config.Constant;
import com.torrezo.cwd.customview.CustomDialog;
import com.torrezo.cwd.entity.cwd.Register;
import com.torrezo.cwd.entity.winprize.Careers;
import com.torrezo.cwd.entity.winprize.Degrees;
import com.torrezo.cwd.entity.winprize.EduinfoList;
import com.torrezo.cwd.jsonparse.UserJsonParse;
import com.torrezo.cwd.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 填写报名表单页
 */
public class CwdRegistActivity extends NetWorkActivity {

	/**
	 * Request codes given to sendConnection and switched on in onSuccess and onFailure, so the
	 * option-list load and the form submission are told apart.
	 */
	private static final int GET_INFO = 0;
	private static final int SAVE_INFO = 1;

	@ViewInject(R.id.et_cwd_reg_realname)
	private EditText et_realname;
	@ViewInject(R.id.rg_cwd_sex)
	private RadioGroup rg_sex;
	@ViewInject(R.id.rb_cwd_male)
	private RadioButton maleRadioButton;
	@ViewInject(R.id.et_cwd_userage)
	private EditText et_age;
	@ViewInject(R.id.sp_cwd_degrees)
	private Spinner sp_degrees;// 学历名称
	@ViewInject(R.id.sp_cwd_career)
	private Spinner sp_career;// 职业
	@ViewInject(R.id.et_cwd_realphone)
	private EditText et_phone;
	@ViewInject(R.id.et_cwd_hobby)
	private EditText et_hobby;
	@ViewInject(R.id.et_cwd_email)
	private EditText et_email;
	@ViewInject(R.id.rg_cwd_relatedprogram)
	private RadioGroup rg_program;
	@ViewInject(R.id.rb_cwd_rlpro_yes)
	private RadioButton yesProRadioButton;
	@ViewInject(R.id.et_cwd_relatedprogram)
	private EditText et_program;

	@ViewInject(R.id.btn_cwd_register)
	private Button btn_register;

	// 报名学历
	private List<String> degreenames;
	private String[] degrees;
	/**
	 * Degree name picked in the spinner, written by DegreeSpinnerSelectedListener and read by
	 * onRegist.
	 */
	private String degreeStr;
	// 报名职业
	private List<String> careernames;
	private String[] careers;
	private String careerStr;

	private ArrayAdapter<String> careerAdapter;
	private ArrayAdapter<String> degreeAdapter;

	/**
	 * 0 when the male button is checked and 1 for any other button in rg_sex; it stays 0 if the
	 * group never changes, and is sent as the "sex" body value.
	 */
	private int sex = 0;

	private CustomDialog dialog;
	/**
	 * Rebuilt on every submission that passes the checks.
	 */
	private Register reg;
	private UserJsonParse parse;
	private Gson gson;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cwd_register);
		parse = new UserJsonParse();
		dialog = new CustomDialog(this);
		gson = new Gson();
		// The form is wired only once the education and career lists are answered, because initView
		// runs from onSuccess or onFailure. Until then the spinners and the register button have no
		// adapters or listeners.
		initData();
	}

	private void initData() {
		String url = Constant.BASE_URL + "jcw_eduinfo";
		sendConnection(url, GET_INFO);
	}

	private void initView() {
		// These null checks cover the failure path and replies without a list, so each spinner
		// still gets the placeholder at position 0 that the listeners treat as no choice.
		if (degreenames == null) {
			degreenames = new ArrayList<String>();
			degreenames.add("请选择");// 首次添加
		}

		if (careernames == null) {
			careernames = new ArrayList<String>();
			careernames.add("请选择");// 首次添加
		}
		// 第一步：定义适配器
		degreeAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, degreenames);
		// 第二步：为适配器设置下拉列表下拉时的菜单样式。
		degreeAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// 第三步：为spinner绑定我们定义好的数据适配器
		sp_degrees.setAdapter(degreeAdapter);
		// 第四步：为下拉列表设置各种事件的响应，这个事响应菜单被选中
		sp_degrees.setOnItemSelectedListener(new DegreeSpinnerSelectedListener());
		sp_degrees.setVisibility(View.VISIBLE);

		// 第一步：定义适配器
		careerAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, careernames);
		// 第二步：为适配器设置下拉列表下拉时的菜单样式。
		careerAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// 第三步：为spinner绑定我们定义好的数据适配器
		sp_career.setAdapter(careerAdapter);
		// 第四步：为下拉列表设置各种事件的响应，这个事响应菜单被选中
		sp_career.setOnItemSelectedListener(new CareerSpinnerSelectedListener());
		sp_career.setVisibility(View.VISIBLE);

		// 监听性别选择
		rg_sex.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Any checked id other than the male button counts as 1.
				if (maleRadioButton.getId() == checkedId) {
					sex = 0;
				} else {
					sex = 1;
				}
			}
		});
		// 监听相关专业
		rg_program.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (yesProRadioButton.getId() == checkedId) {
					// Disabling keeps any text already typed, and onRegist reads et_program
					// whatever its enabled state.
					et_program.setEnabled(true);
					et_program.requestFocus();
				} else {
					et_program.setEnabled(false);
				}
			}
		});

		btn_register.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onRegist();
			}
		});
	}

	@Override
	protected void onSuccess(JSONObject result, int where, boolean fromCache) {
		EduinfoList listInfo;
		switch (where) {
		case GET_INFO:
			// Gson maps the whole reply onto EduinfoList; a null careers or degrees list leaves
			// the matching name list as it was, so initView falls back to the placeholder-only
			// list.
			listInfo = gson.fromJson(result.toString(), EduinfoList.class);
			List<Careers> careerList = listInfo.getCareers();
			List<Degrees> degreeList = listInfo.getDegrees();
			if (careerList != null) {
				careernames = new ArrayList<String>();
				// The placeholder sits at index 0, so spinner position n is the n-th non-null
				// server item; e.g. careers [A, null, B] give ["请选择", A, B], and position 2 picks
				// B.
				careernames.add("请选择");// 首次添加
				for (Careers career : careerList) {
					if (career == null) {
						continue;
					}
					careernames.add(career.getName());
				}
			}
			if (degreeList != null) {
				degreenames = new ArrayList<String>();
				degreenames.add("请选择");// 首次添加
				for (Degrees degree : degreeList) {
					if (degree == null) {
						continue;
					}
					degreenames.add(degree.getName());
				}
			}
			initView();
			break;
		case SAVE_INFO:
			// A return code of 0 counts as success; any other value leaves the form open so it can
			// be sent again.
			if (parse.getRespRet(result) == 0) {
				ToastUtil.show(this, "恭喜您，报名成功!");
				CwdApplication.getInstance().backActivity(MainActivity.class,
						this);
			} else {
				ToastUtil.show(this, "报名失败，请重新报名!");
			}
			break;
		}
	}

	@Override
	protected void onFailure(String result, int where) {
		switch (where) {
		case GET_INFO:
			// Without the lists the spinners keep only "请选择", and the form can still be sent.
			initView();
			break;
		case SAVE_INFO:
			ToastUtil.show(this, "网络繁忙，请稍后重试!");
			break;
		}
	}

	@OnClick(R.id.iv_back)
	public void doBack(View view) {
		finish();
	}

	private void onRegist() {
		// Every field is trimmed, so text made only of spaces counts as empty in the checks below.
		String name = et_realname.getText().toString().trim();
		String phone = et_phone.getText().toString().trim();
		String ageStr = et_age.getText().toString().trim();
		String email = et_email.getText().toString().trim();
		String program = et_program.getText().toString().trim();
		String hobby = et_hobby.getText().toString().trim();

		// The required fields are checked in the order name, age, phone, email, and only the first
		// empty one is reported, each in the same one-button dialog; hobby, program, career and
		// degree are optional.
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
			// Only emptiness is checked before this, so the age text must already be a decimal
			// integer within int range for parseInt to succeed.
			reg.setAge(Integer.parseInt(ageStr));
			reg.setEmail(email);
			reg.setSex(sex);
			if (!TextUtils.isEmpty(hobby)) {
				reg.setHobby(hobby);
			}
			if (!TextUtils.isEmpty(program)) {
				reg.setOthers(program);
			}
			// careerStr is null until a real item is chosen, and "" after onNothingSelected or once
			// "请选择" is chosen again. In those cases career is left unset on reg.
			if (!TextUtils.isEmpty(careerStr)) {
				reg.setCareer(careerStr);
			}
			if (!TextUtils.isEmpty(degreeStr)) {
				reg.setDegree(degreeStr);
			}

			// Names and values pair by index, so both arrays must keep the same order; optional
			// fields never set on reg go in as whatever the getters return for them, and sex and
			// age become strings through + "".
			setBodyParams(new String[] { "name", "sex", "age", "tel", "email",
					"career", "degree", "others", "hobby" }, new String[] {
					reg.getName(), reg.getSex() + "", reg.getAge() + "",
					reg.getTel() + "", reg.getEmail(), reg.getCareer(),
					reg.getDegree(), reg.getOthers(), reg.getHobby() });
			// The body set just above goes with this POST; the empty arrays add no further
			// parameters.
			String url = Constant.BASE_URL + "jcw_register";
			sendConnection(HttpRequest.HttpMethod.POST, url, new String[] {},
					new String[] {}, SAVE_INFO, true);
		}
	}

	/**
	 * Inner, non-static class so it can write the activity's degreeStr field.
	 */
	class DegreeSpinnerSelectedListener implements AdapterView.OnItemSelectedListener {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position,
				long id) {
			// 第 0 项为“请选择”提示，选回时清除已选项
			if (position != 0) {
				// A nonzero position always indexes a real item here, because the adapter and this
				// listener share the same degreenames list.
				if (degreenames != null && degreenames.size() > 0) {
					degreeStr = degreenames.get(position);
				}
			} else {
				degreeStr = "";
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
			// Clearing to "" makes onRegist skip the degree field.
			degreeStr = "";
		}

	}

	class CareerSpinnerSelectedListener implements AdapterView.OnItemSelectedListener {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position,
				long id) {
			// 第 0 项为“请选择”提示，选回时清除已选项
			if (position != 0) {
				// As for degrees, careernames is the list backing the adapter, so position maps
				// straight to a name.
				if (careernames != null && careernames.size() > 0) {
					careerStr = careernames.get(position);
				}
			} else {
				careerStr = "";
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
			// Clearing to "" makes onRegist skip the career field.
			careerStr = "";
		}

	}

}
