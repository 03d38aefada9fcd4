package com.torrezo.cwd.customview;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 提示对话框：一条消息，模式 0 只有左按钮，其他模式左右两个按钮。
 */
public class CustomDialog extends Dialog {

	private TextView mMessage;
	private Button mLeftBtn, mRightBtn;

	public CustomDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setPadding(40, 40, 40, 20);
		mMessage = new TextView(context);
		mMessage.setId(android.R.id.message);
		mMessage.setTextSize(16);
		mMessage.setGravity(Gravity.CENTER);
		layout.addView(mMessage);
		LinearLayout buttons = new LinearLayout(context);
		buttons.setGravity(Gravity.CENTER);
		mLeftBtn = new Button(context);
		mLeftBtn.setId(android.R.id.button1);
		mRightBtn = new Button(context);
		mRightBtn.setId(android.R.id.button2);
		buttons.addView(mLeftBtn);
		buttons.addView(mRightBtn);
		layout.addView(buttons);
		setContentView(layout);
		setLeftBtnListener("确定", null);
		setButton(mRightBtn, "取消", null);
	}

	public void setModel(int model) {
		mRightBtn.setVisibility(model == 0 ? View.GONE : View.VISIBLE);
	}

	public void setMessage(String message) {
		mMessage.setText(message);
	}

	/** listener 为 null 时按钮只关闭对话框 */
	public void setLeftBtnListener(String text, View.OnClickListener listener) {
		setButton(mLeftBtn, text, listener);
	}

	private void setButton(Button button, String text, final View.OnClickListener listener) {
		button.setText(text);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				if (listener != null) {
					listener.onClick(v);
				}
			}
		});
	}
}
