package com.torrezo.cwd.activity.user;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.torrezo.cwd.R;
import com.torrezo.cwd.base.NetWorkActivity;
import com.torrezo.cwd.config.Constant;
import com.torrezo.cwd.entity.user.LearnNews;
import com.torrezo.cwd.entity.user.LearnNewsDetail;
import com.torrezo.cwd.jsonparse.UserJsonParse;
import com.torrezo.cwd.util.ToastUtil;

import org.json.JSONObject;

/**
 * 学习心得资讯详情
 */
public class LearnInfoDetailActivity extends NetWorkActivity {

	@ViewInject(R.id.detail_title)
	private TextView mTitle;
	@ViewInject(R.id.detail_time)
	private TextView mTime;
	@ViewInject(R.id.detail_content)
	private TextView mContent;
	private static final int DETAIL = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_learninfo_detail);
	}

	@Override
	protected void setupData() {
		setText(true, "资讯详情");
		String newsid = getIntent().getStringExtra("newsid");
		sendConnection(Constant.BASE_URL + "jnews_detail", new String[] { "newsid" },
				new String[] { newsid == null ? "" : newsid }, DETAIL, true);
	}

	@OnClick(R.id.detail_back)
	public void doBack(View view) {
		finish();
	}

	@Override
	protected void onSuccess(JSONObject result, int where, boolean fromCache) {
		LearnNewsDetail detail = new UserJsonParse().getlearnInfoDetail(result);
		LearnNews news = detail == null ? null : detail.getNews();
		if (news != null) {
			mTitle.setText(news.getTitle());
			mTime.setText(news.getCtime());
			mContent.setText(news.getContent());
		} else {
			mTitle.setText("该资讯不存在");
			mTime.setText("");
			mContent.setText("");
		}
	}

	@Override
	protected void onFailure(String result, int where) {
		ToastUtil.show(mContext, result);
	}
}
