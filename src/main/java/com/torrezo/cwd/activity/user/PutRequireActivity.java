/*
 * Lets the user submit a tutoring request. It loads grade and subject options from two server
 * endpoints, shows grades as single-choice text rows and subjects as checkboxes, checks the form,
 * and posts it. Each sendConnection call carries a request code, and onSuccess and onFailure
 * switch on that code to route the response. Both adapters read the activity's mGradeList and
 * mSubjectList fields directly. Selection state lives in the SelectItem objects, which getSelectId
 * reads and setInit clears.
 */
package com.torrezo.cwd.activity.user;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.torrezo.cwd.R;
import com.torrezo.cwd.base.NetWorkActivity;
import com.torrezo.cwd.config.Constant;
import com.torrezo.cwd.customview.CustomGirdView;
import com.torrezo.cwd.entity.video.SelectItem;
import com.torrezo.cwd.jsonparse.UserJsonParse;
import com.torrezo.cwd.util.ParamsUtil;
import com.torrezo.cwd.util.SharedPreferencesUtils;
import com.torrezo.cwd.util.ToastUtil;

import java.util.ArrayList;

import org.json.JSONObject;

// 我要请家教
public class PutRequireActivity extends NetWorkActivity {

	/**
	 * Outer scroll view that the description box's touch listener stops from intercepting touches
	 * while the box is being dragged.
	 */
	@ViewInject(R.id.put_require_sv)
	private ScrollView sv;
	/**
	 * 年级
	 */
	public final static int REQUEST_GRADE = 0x1;
	
	/**
	 * 学科
	 */
	public final static int REQUEST_SUBJECT = 0x2;
	
	/**
	 * 请家教
	 */
	public final static int REQUEST_PUTREQUIRE = 0x3;
	
	@ViewInject(R.id.put_req_name_value)
	private EditText mReqName;
	@ViewInject(R.id.put_req_phonenumber_value)
	private EditText mReqPhone;
	@ViewInject(R.id.require_grade)
	private CustomGirdView mGradeView;
	@ViewInject(R.id.require_subject)
	private CustomGirdView mSubjectView;
	@ViewInject(R.id.require_condition_description)
	private EditText mConditiondescription;
	
	@ViewInject(R.id.put_require_btn)
	private Button putrequire;
	// 姓名
	private String name = "";
	// 电话
	private String phone = "";
	// 描述
	private String description = "";
	// 学科
	private String subjectids = "";
	// 年级
	private String gradeid = "";
	
	

	/**
	 * Replaced by a freshly parsed list on each grade response; the adapter reads this field on
	 * every call, so reassigning it before setAdapter is enough.
	 */
	private ArrayList<SelectItem> mGradeList;
	private ArrayList<SelectItem> mSubjectList;
	private GradeAdapter mGradeAdapter;
	private SubjectAdapter mSubjectAdapter;
	/**
	 * Grade row tapped most recently, kept so the next selection can clear it; null until the
	 * first tap.
	 */
	private TextView mCurrTvGrade;
	
	private UserJsonParse parse;
	
	/**
	 * Hidden on any successful response; on failure only its text is changed.
	 */
	@ViewInject(R.id.over_tag_layout)
	private View overTagView;
	@ViewInject(R.id.like_tip)
	private TextView overTagText;

	// 照片
	private DisplayImageOptions options;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_put_require);
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.ic_stub) // 设置图片下载期间显示的图片
				.showImageForEmptyUri(R.drawable.ic_stub) // 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.ic_stub) // 设置图片加载或解码过程中发生错误显示的图片
				.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
				.cacheOnDisk(true)// 设置下载的图片是否缓存在SD卡中
				.considerExifParams(true) // 是否考虑JPEG图像EXIF参数（旋转，翻转）
				.bitmapConfig(Bitmap.Config.RGB_565).build();

	}
	
	@Override
	protected void setupData() {
		setText(true, "我要请家教");
		parse=new UserJsonParse();
		// Both option lookups start together; arrival order does not matter because each request
		// code fills its own list.
		sendConnection(Constant.BASE_URL + "jh_constant",
				new String[] { "type" },
				new String[] { "2" }, REQUEST_GRADE, true);
		sendConnection(Constant.BASE_URL + "jo_ensubject", new String[] {},
				new String[] {}, REQUEST_SUBJECT, true);

		// 设置scrollview滚动问题
		mConditiondescription.setMovementMethod(ScrollingMovementMethod
				.getInstance());
		// While a finger is on the description box, the scroll view is told not to intercept, so
		// the box's own text can scroll; ACTION_UP hands touches back. Returning false lets the
		// EditText still handle focus and cursor.
		mConditiondescription.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					// 重新允许scrollview拦截
					sv.requestDisallowInterceptTouchEvent(false);
				} else {
					// 禁止scrollview拦截触摸事件
					sv.requestDisallowInterceptTouchEvent(true);
				}
				return false;
			}
		});
		mGradeAdapter = new GradeAdapter();
		mSubjectAdapter = new SubjectAdapter();
		
		// Starting with empty lists means getSelectId returns "" if the form is submitted before
		// the options arrive.
		mGradeList = new ArrayList<SelectItem>();
		mSubjectList = new ArrayList<SelectItem>();
		
		// Prefills the inputs with the saved name and phone.
		mReqName.setText((String) SharedPreferencesUtils.getParam(this, "name", ""));
		mReqPhone.setText((String) SharedPreferencesUtils.getParam(this, "phone", ""));

	}

	@Override
	protected void onSuccess(JSONObject result, int where, boolean fromCache) {
		overTagView.setVisibility(View.GONE);
		switch (where) {
		case REQUEST_GRADE:
		{
			mGradeList=parse.getSearchFilter(result);
			mGradeView.setAdapter(mGradeAdapter);
			break;
		}
		case REQUEST_SUBJECT :
		{
			mSubjectList=parse.getSearchFilter(result);
			mSubjectView.setAdapter(mSubjectAdapter);
			break;
		}
		// After a successful submit, the text fields and both selections are cleared so the form
		// can be filled again.
		case REQUEST_PUTREQUIRE:
		{
			ToastUtil.show(this, "专项提分需求提交成功，请等待教学顾问和您联系");
			mReqName.setText("");
			mReqPhone.setText("");
			mConditiondescription.setText("");
			mGradeAdapter.setInit();
			mSubjectAdapter.setInit();
			break;
		}
		default:
			break;
		}

	}

	@Override
	protected void onFailure(String result, int where) {
		// The failure text is set for every request code, but only a failed submit closes the
		// dialog and shows the server's message.
		overTagText.setText("数据加载失败，请稍后重试!");
		switch (where) {
		case REQUEST_GRADE :
		case REQUEST_SUBJECT :
			break;
		case REQUEST_PUTREQUIRE :
			dismissDialog();
			ToastUtil.show(this, result);
		default:
			break;
		}
	}

	@OnClick(R.id.common_back)
	public void doBack(View view) {
		this.finish();
	}

	@OnClick(R.id.put_require_btn)
	void doRequire(View view) {
		// Trimmed, so an input of only spaces counts as empty in the checks below.
		name = mReqName.getText().toString().trim();
		phone = mReqPhone.getText().toString().trim();
		description = mConditiondescription.getText().toString().trim();
		
		gradeid = mGradeAdapter.getSelectId();
		subjectids =mSubjectAdapter.getSelectId();
		
		// Checks run in order and the first failing one shows a single dialog and stops; the POST
		// is sent only when name, a valid phone, a grade, at least one subject and a description
		// are all present.
		if (TextUtils.isEmpty(name)) {
			dialog.setModel(0);
			dialog.setLeftBtnListener("知道啦", null);
			dialog.setMessage("请输入姓名");
			dialog.show();

		} else if (TextUtils.isEmpty(phone)) {
			dialog.setModel(0);
			dialog.setLeftBtnListener("知道啦", null);
			dialog.setMessage("请输入手机号码");
			dialog.show();
		} else if (!ParamsUtil.isPhoneNumberValid(phone)) {
			dialog.setModel(0);
			dialog.setLeftBtnListener("知道啦", null);
			dialog.setMessage("请输入手机号码格式不正确哦");
			dialog.show();
		}else if (TextUtils.isEmpty(gradeid)) {
			dialog.setModel(0);
			dialog.setLeftBtnListener("知道啦", null);
			dialog.setMessage("请选择年级");
			dialog.show();
		}else if (TextUtils.isEmpty(subjectids)) {
			dialog.setModel(0);
			dialog.setLeftBtnListener("知道啦", null);
			dialog.setMessage("请选择提交科目");
			dialog.show();
		}else if (TextUtils.isEmpty(description)) {
			dialog.setModel(0);
			dialog.setLeftBtnListener("知道啦", null);
			dialog.setMessage("请输入当前学习状况描述");
			dialog.show();
		}else {
			// The body must be set before sendConnection, which sends no URL parameters; qq is
			// always sent as an empty string.
			setBodyParams(new String[] { "name", "phone", "qq","grade","subjects", "desc" },
					new String[] { name, phone, "",gradeid,subjectids, description });
			sendConnection(HttpRequest.HttpMethod.POST, Constant.BASE_URL + "jo_enhance",
					new String[] {}, new String[] {}, REQUEST_PUTREQUIRE, true);
		}
	}
	
	class GradeAdapter extends BaseAdapter
	{

		@Override
		public int getCount() {
			return mGradeList.size();
		}

		@Override
		public SelectItem getItem(int position) {
			return mGradeList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("ResourceAsColor")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new view is built on every call and convertView is ignored; each view's tag holds
			// its SelectItem, which the click handler and setInit read back.
			final SelectItem mSelectItem = mGradeList.get(position);
			TextView mView =new TextView(PutRequireActivity.this);
			mView.setTextSize(16);
			mView.setTextColor(getResources().getColor(R.color.base_color));
			mView.setText(mSelectItem.getName());
			mView.setCompoundDrawablePadding(6);
			mView.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.radio_normal), null, null, null);
			mView.setTag(mSelectItem);
			mView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					TextView mRdo = (TextView) v;
					// Example: tap A, and A is selected and becomes current. Tap B, and B is
					// selected, A is cleared and B becomes current. Tap B again, and B is cleared,
					// leaving no grade chosen.
					if (mSelectItem.isSelect()) {
						mRdo.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.radio_normal), null, null, null);
						mSelectItem.setSelect(false);
					} else {
						mRdo.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.radio_press), null, null, null);
						mSelectItem.setSelect(true);
						if (mCurrTvGrade != null && mCurrTvGrade != mRdo) {
							mCurrTvGrade.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.radio_normal), null, null, null);
							SelectItem s = (SelectItem) mCurrTvGrade.getTag();
							s.setSelect(false);
						}
					}
					mCurrTvGrade = mRdo;
				}
			});

			return mView;
		}
		
		/**
		 * Returns the id of the first selected grade, or "" when none is selected, which doRequire
		 * treats as missing.
		 */
		public String getSelectId() {
			String id = "";
			for (SelectItem item : mGradeList) {
				if (item.isSelect()) {
					id=item.getId();
					break ;
				}
			}
			return id;
		}
		
		public void setInit() {
			// Walks only the views currently in the grid, not the list, so it clears just the
			// items that have a shown view.
			for (int i = 0; i < mGradeView.getChildCount(); i++) {
				TextView mRdo = (TextView) mGradeView.getChildAt(i);
				mRdo.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.radio_normal), null, null, null);
				SelectItem s = (SelectItem) mRdo.getTag();
				s.setSelect(false);
			}
		}

	}
	
	class SubjectAdapter extends BaseAdapter
	{

		@Override
		public int getCount() {
			return mSubjectList.size();
		}

		@Override
		public SelectItem getItem(int position) {
			return mSubjectList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("ResourceAsColor")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final SelectItem mSelectItem = mSubjectList.get(position);
			CheckBox mBox=new CheckBox(PutRequireActivity.this);
			mBox.setTextSize(16);
			mBox.setTextColor(getResources().getColor(R.color.base_color));
			mBox.setText(mSelectItem.getName());
			mBox.setTag(mSelectItem);
			mBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					// Keeps the item's selection equal to the checkbox state, so getSelectId needs
					// no access to the views.
					mSelectItem.setSelect(isChecked);
				}
			});
			return mBox;
		}

		/**
		 * Example: if items with ids 3 and 7 are checked, the buffer becomes "3,7," and the
		 * trailing comma is removed, giving "3,7"; with none checked the result stays "".
		 */
		public String getSelectId() {
			StringBuffer sb =new StringBuffer();
			for (SelectItem item : mSubjectList) {
				if (item.isSelect()) {
					sb.append(item.getId());
					sb.append(",");
				}
			}
			if (!TextUtils.isEmpty(sb.toString())) {
				sb.deleteCharAt(sb.length() - 1);
			}
		
			return sb.toString();
		}
		
		public void setInit() {
			for (int i = 0; i < mSubjectView.getChildCount(); i++) {
				CheckBox mBox = (CheckBox) mSubjectView.getChildAt(i);
				// Unchecking also fires the listener above, which clears the item; the explicit
				// setSelect below clears it as well.
				mBox.setChecked(false);
				SelectItem s = (SelectItem) mBox.getTag();
				s.setSelect(false);
			}
		}
	}

}
