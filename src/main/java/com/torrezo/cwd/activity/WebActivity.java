package com.torrezo.cwd.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.torrezo.cwd.R;
import com.torrezo.cwd.base.NetWorkActivity;
import com.torrezo.cwd.config.Constant;

import org.json.JSONObject;

/**
 * 网页显示（用户协议等），type 为 "1" 时是用户协议
 */
public class WebActivity extends NetWorkActivity {

	@ViewInject(R.id.web_view)
	private WebView mWebView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web);
	}

	@Override
	protected void setupData() {
		setText(true, getIntent().getStringExtra("title"));
		mWebView.setWebViewClient(new WebViewClient());
		mWebView.loadUrl(Constant.BASE_URL + "ju_agreement?type=" + getIntent().getStringExtra("type"));
	}

	@OnClick(R.id.web_back)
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
