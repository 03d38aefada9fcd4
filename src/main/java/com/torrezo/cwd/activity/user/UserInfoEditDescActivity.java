/*
 * Lets the user edit one profile field, named by the "key" extra, and save it to the server.
 * onCreate fills the text box from the "desc" extra and then from "value", with "title" shown in
 * the bar. doSubmit checks the trimmed input, and sendUpdateReq posts the key and the new text.
 * The reply comes back through onSuccess, which shows the server message and closes the screen, or
 * through onFailure, which shows the error and keeps the screen open so the user can retry.
 */
package com.torrezo.cwd.activity.user;

import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.torrezo.cwd.R;
import com.torrezo.cwd.base.NetWorkActivity;
import com.torrezo.cwd.config.Constant;
import com.torrezo.cwd.util.ToastUtil;

import org.json.JSONObject;

public class UserInfoEditDescActivity extends NetWorkActivity{

	@ViewInject(R.id.edit_desc)
	private EditText edit;
	private String title = "";
	private String key = "";
	private String value = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String desc = getIntent().getStringExtra("desc");
		setContentView(R.layout.user_info_descedit);
		title = getIntent().getExtras().getString("title");
		key = getIntent().getExtras().getString("key");
		value =  getIntent().getExtras().getString("value");
		setLeftIC(true, R.drawable.back_button);
		setText(true, title);
		setRightText(true, "完成");
		edit.setText(desc);
		// QQ numbers get a numeric keyboard; other keys keep the layout's input type.
		if("qq".equals(key)) {
			edit.setInputType(InputType.TYPE_CLASS_NUMBER);
		}
		// A non-empty "value" extra replaces the "desc" text set above, and the cursor is placed
		// after its last character.
		if (!TextUtils.isEmpty(value)) {
			edit.setText(value);
			edit.setSelection(edit.getText().length());
		}
	}
	@OnClick(R.id.bar_left_id)
	public void doBack(View view) {
		finish();
	}
	@OnClick(R.id.bar_right_id)
	public void doSubmit(View view) {
		String input = edit.getText().toString().trim();
		if (TextUtils.isEmpty(input)) {
			dialog.setModel(0);
			dialog.setLeftBtnListener("知道啦", null);
			dialog.setMessage("您还没与输入内容");
			dialog.show();
		} else {
			if ("nn".equals(key)) {
				// The limit counts characters of the trimmed text, so a 16-character nickname is
				// sent and a 17-character one is rejected.
				if (input.length() > 16) {
					dialog.setModel(0);
					dialog.setLeftBtnListener("知道啦", null);
					dialog.setMessage("昵称过长");
					dialog.show();
				} else {
					sendUpdateReq(input);
				}
			} else {
				sendUpdateReq(input);
			}
		}
	}
	private void sendUpdateReq(String input){
		// The field name and new text go in the POST body; the URL gets no query parameters, and
		// request code 0 is not checked in onSuccess.
		setBodyParams(new String[]{"key", "value"}, new String[]{key, input});
		sendConnection(HttpRequest.HttpMethod.POST, Constant.BASE_URL + "ju_save2",
				new String[]{}, new String[]{}, 0, true);
	}

	@Override
	protected void onSuccess(JSONObject result, int where, boolean fromCache) {
		ToastUtil.show(this, result.optString("msg"));
		finish();
	}
	@Override
	protected void onFailure(String result, int where) {
		ToastUtil.show(mContext, result);
	}

}
