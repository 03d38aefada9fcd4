/*
 * Shows a paged, pull-to-refresh list of learning news items that can be filtered by a tag id.
 * Items come from the "jnews_main" request, whose response also carries hot tags that are laid out
 * as a grid header above the list, while "jnews_tagall" fills a tag list shown in a popup selector
 * opened from the title bar. Both responses come back through onSuccess and are told apart by
 * their request codes. The shared fields pagenumber, tagid and mCurrPullType decide which page and
 * filter the next list request uses and whether the header is rebuilt.
 */
package com.torrezo.cwd.activity.user;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.torrezo.cwd.CwdApplication;
import com.torrezo.cwd.R;
import com.torrezo.cwd.activity.MainActivity;
import com.torrezo.cwd.adapter.LearnInfoAdapter;
import com.torrezo.cwd.adapter.SelectItemAdapter;
import com.torrezo.cwd.base.NetWorkActivity;
import com.torrezo.cwd.config.Constant;
import com.torrezo.cwd.custom.selectview.CustomSelectView;
import com.torrezo.cwd.custom.selectview.OnItemClickListener;
import com.torrezo.cwd.entity.user.LearnInfos;
import com.torrezo.cwd.entity.user.LearnNews;
import com.torrezo.cwd.entity.user.LearnTag;
import com.torrezo.cwd.entity.user.Tagall;
import com.torrezo.cwd.entity.video.SelectItem;
import com.torrezo.cwd.jsonparse.UserJsonParse;
import com.torrezo.cwd.util.PopupWindowUtil;
import com.torrezo.cwd.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class LearningInfoActivity extends NetWorkActivity implements PullToRefreshBase.OnRefreshListener2<ListView>,
		AdapterView.OnItemClickListener {
	/**
	 * Set in onCreate and cleared in onDestroy, so getInstance returns null once this screen is
	 * destroyed.
	 */
	public static LearningInfoActivity mLearningInfoActivity;
	private static final int RESPONSE_LEARN = 1;
	private static final int RESPONSE_LEARNTAG = 2;
	
	@ViewInject(R.id.learn_list)
	private PullToRefreshListView mRefreshListView;

	@ViewInject(R.id.iv_stubic)
	ImageView mIvStubic;
	
	@ViewInject(R.id.like_tip)
	private TextView overTagText;

	@ViewInject(R.id.over_tag_layout)
	private View overTagView;
	
	/**
	 * Lives inside tagview, which is inflated once in onCreate and reused each time the popup is
	 * shown.
	 */
	private CustomSelectView mCustomSelectView;
	private ListView mPullListView;
	private LearnInfos lInfos;
	private UserJsonParse parse;
	private List<LearnNews> learnNews;
	public LearnInfoAdapter mAdapter;

	@ViewInject(R.id.title_layout)
	private RelativeLayout titlelayout;
	
	private PopupWindowUtil util;
	private View tagview;
	@ViewInject(R.id.right_layout)
	private View rightView;
	
	/**
	 * Holds the number of the next page to request, starting at 1, because requestlistInfoList
	 * post-increments it on each call.
	 */
	public int pagenumber = 1;
	private int pagesize = 8;
	/**
	 * An empty or null value means no filter, and the request then leaves out the "tid" parameter.
	 */
	public String tagid = null;

	private SelectItemAdapter mTagAdapter;
	private ArrayList<SelectItem> mTagList;
	private LinearLayout mHotTagLayout;
	private Tagall mTagall;
	
	private int PULLTYPE_UP = 1;
	private int PULLTYPE_DOWN = 2;
	/**
	 * Starts as a pull-down so the first response builds the hot-tag header.
	 */
	private int mCurrPullType = PULLTYPE_DOWN;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mLearningInfoActivity = this;
		setContentView(R.layout.activity_learninginfos);
		mPullListView = mRefreshListView.getRefreshableView();
		mRefreshListView.setOnRefreshListener(this);
		mRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		learnNews = new ArrayList<LearnNews>();
		mAdapter = new LearnInfoAdapter(this, learnNews);
		mPullListView.setOnItemClickListener(this);
		
		mHotTagLayout = new LinearLayout(this);
		mHotTagLayout.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		mHotTagLayout.setOrientation(LinearLayout.VERTICAL);
		mHotTagLayout.setBackgroundColor(getResources().getColor(R.color.base_color_white));
		// The header is added as not selectable, so tapping the tag grid never reaches
		// onItemClick.
		mPullListView.addHeaderView(mHotTagLayout, null, false);
		
		mRefreshListView.setAdapter(mAdapter);
		
		tagview = LayoutInflater.from(this).inflate(R.layout.select_learninfo_tag, null);
		mCustomSelectView = (CustomSelectView) tagview.findViewById(R.id.learn_tag_view);
		mTagList = new ArrayList<SelectItem>();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mLearningInfoActivity = null;
	}
	
	@Override
	protected void setupData() {
		setText(true, "学习心得");
		setRightIC(true, R.drawable.right_top_huo_icon);
		parse = new UserJsonParse();
		// The tag list and the first page are asked for one after the other, but their responses
		// may come back in any order.
		requestlearnTag();
		requestlistInfoList(true);
	}

	/**
	 * Sends the current page number and then advances it, so a fresh load sends pn=1 and leaves
	 * pagenumber at 2 for the next pull-up.
	 */
	public void requestlistInfoList(boolean isShow) {
		if (TextUtils.isEmpty(tagid)) {
			sendConnection(HttpRequest.HttpMethod.GET, Constant.BASE_URL + "jnews_main",
					new String[] { "pn", "ps" },
					new String[] { pagenumber++ + "", pagesize + "" },
					RESPONSE_LEARN, isShow);
		} else {
			sendConnection(HttpRequest.HttpMethod.GET, Constant.BASE_URL + "jnews_main",
					new String[] { "pn", "ps", "tid" },
					new String[] { pagenumber++ + "", pagesize + "", tagid },
					RESPONSE_LEARN, isShow);
		}
	}
	
	public void requestlearnTag() {
		sendConnection(HttpRequest.HttpMethod.GET, Constant.BASE_URL + "jnews_tagall",
				new String[] {},
				new String[] {},
				RESPONSE_LEARNTAG, false);
	}
	
	/**
	 * Starts the list again from page 1 with an empty adapter, and is used whenever the filter
	 * changes or the user pulls down.
	 */
	public void initdatalist(boolean isShow) {
		pagenumber = 1;
		mAdapter.clear();
		requestlistInfoList(isShow);
	}
	
	@Override
	protected void onSuccess(JSONObject result, int where, boolean fromCache) {
		// The empty-state view is hidden first and shown again below only if the list is still
		// empty after this response.
		overTagView.setVisibility(View.GONE);
		switch (where) {
		case RESPONSE_LEARN:
			if (result != null) {
				lInfos = parse.getlearnInfolist(result);
				// Only a pull-down or fresh load rebuilds the hot-tag header, while pull-up pages
				// just append news items.
				if (mCurrPullType == PULLTYPE_DOWN) {
					mHotTagLayout.removeAllViews();
					addHotTagView(lInfos.getHottags());
				}
				mAdapter.appendToList(lInfos.getNews());
			}
			if (mAdapter.getCount() <= 0) {
				overTagView.setVisibility(View.VISIBLE);
				mIvStubic.setVisibility(View.GONE);
				overTagText.setText("还没有任何学习资讯！");
			}
			break;
		case RESPONSE_LEARNTAG:
			if (result != null) {
				mTagall = parse.getTagAll(result);
				mTagList.clear();
				mTagList.addAll(mTagall.getItems());
			}
			// Runs even when the result is null, so the "全部" default is still added to whatever
			// mTagList already holds.
			setLearnTagView();
			break;
		default:
			break;
		}
		// Ends the pull indicator for both request codes, whatever the result.
		mRefreshListView.onRefreshComplete();
	}

	@Override
	protected void onFailure(String result, int where) {
		if(!TextUtils.isEmpty(result))
			ToastUtil.show(this, result);
		// The page counter was advanced when the request went out; a failed page is asked again.
		if (where == RESPONSE_LEARN)
			pagenumber--;
		mRefreshListView.onRefreshComplete();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position,
			long id) {
		// Reads the item from the list view's own adapter, so the header row is taken into account
		// in the position.
		LearnNews bean = (LearnNews) parent.getAdapter().getItem(position);
		Intent intent = new Intent(this , LearnInfoDetailActivity.class);
		intent.putExtra("newsid", bean.getNewsid());
		startActivity(intent);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		mCurrPullType = PULLTYPE_DOWN;
		initdatalist(false);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Shows the "all loaded" toast when the adapter already holds the total count, and the
		// next page is still requested afterwards.
		if (lInfos != null && mAdapter.getCount() == lInfos.getTotal()) {
			ToastUtil.show(this, "已加载全部！");
		}
		mCurrPullType = PULLTYPE_UP;
		requestlistInfoList(false);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@OnClick(R.id.right_layout)
	public void doMoreButton(View v) {
		// util is kept in a field so tagClickListener can dismiss this popup.
		util = new PopupWindowUtil<LearningInfoActivity>();
		util.showActionWindow(titlelayout, mContext, tagview);
		// Makes the selection flags match the current tagid before the user picks a tag, and is
		// skipped until the tag response has built mTagAdapter.
		if (mTagList != null && mTagAdapter != null) {
			if (!TextUtils.isEmpty(tagid)) {
				for (int i = 0; i < mTagList.size(); i++) {
					if (!TextUtils.isEmpty(tagid) && mTagList.get(i).getId().equals(tagid)) {
						mTagList.get(i).setSelect(true);
					} else {
						mTagList.get(i).setSelect(false);
					}
				}
				mTagAdapter.setItemSelect(mTagList);
			} else {
				// With no filter set, index 0 is the "全部" entry that setLearnTagView inserted.
				mTagList.get(0).setSelect(true);
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			handlerBackEvent();
		}
		// The back key is still passed on to the default handling after the custom back navigation
		// runs.
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * 处理返回按钮逻辑
	 * @param v
	 */
	@OnClick(R.id.back_layout)
	public void back(View v) {
		handlerBackEvent();
	}
	
	public void handlerBackEvent() {
		// Hands navigation to the application object, with MainActivity as the target screen.
		CwdApplication.getInstance().backActivity(MainActivity.class, mContext);
	}

	@SuppressLint("ResourceAsColor")
	public LinearLayout addHotTagView(List<LearnTag> learnTags) {
		if (learnTags != null && learnTags.size() > 0) {
			LinearLayout mRowTagLayout = null;
			for (int i = 0; i < learnTags.size(); i++) {
				// A new row starts at every third tag, so 7 tags give rows holding 3, 3 and 1.
				if (i%3 == 0) {
					mRowTagLayout = new LinearLayout(this);
					mRowTagLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
					mRowTagLayout.setOrientation(LinearLayout.HORIZONTAL);
					mRowTagLayout.setGravity(Gravity.CENTER);
					mHotTagLayout.addView(mRowTagLayout);
				}
				
				if (mRowTagLayout != null) {
					TextView mTextView = new TextView(mContext);
					mTextView.setTag(learnTags.get(i).getId());
					mTextView.setText(learnTags.get(i).getName());
					mTextView.setTextColor(mContext.getResources().getColor(R.color.tag_text_color));
					LinearLayout.LayoutParams mTParams = new LinearLayout.
							LayoutParams(
							0, LayoutParams.WRAP_CONTENT, 1.0f);
					mTParams.setMargins(2, 2, 2, 2);
					mTextView.setLayoutParams(mTParams);
					
					mTextView.setBackgroundResource(R.drawable.tag_item_selector);
					mTextView.setPadding(16, 10, 16, 10);
					mTextView.setGravity(Gravity.CENTER);
					mTextView.setSingleLine(true);
					mTextView.setTextSize(16);
					
					mTextView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							TextView tv = (TextView) v;
							tagid = String.valueOf(tv.getTag());
							// Reloads from page 1 with the tapped tag's id as the filter and shows
							// progress.
							initdatalist(true);
						}
					});
					mRowTagLayout.addView(mTextView);
				}
			}
			if (mRowTagLayout != null) {
				int subcount = mRowTagLayout.getChildCount();
				// Pads a short last row with an empty weighted view so its cells keep one-third
				// width; with 1 tag left, the filler gets weight 3 - 1 = 2.
				if (subcount > 0 && subcount < 3) {
					TextView mView = new TextView(mContext);
					mView.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 3 - subcount));
					mRowTagLayout.addView(mView);
				}
			}
		}
		return mHotTagLayout;
	}
	
	public void setLearnTagView() {
		// The default entry has an empty id, so choosing it clears the filter in
		// requestlistInfoList.
		SelectItem classLevelDefault = new SelectItem();
		if (TextUtils.isEmpty(tagid)) {
			classLevelDefault.setItem("", "全部", true);
		} else {
			classLevelDefault.setItem("", "全部", false);
			// Only marks the matching tag, and clearing the other flags is left to doMoreButton
			// and tagClickListener.
			for(int i = 0; i < mTagList.size(); i++) {
				if (mTagList.get(i).getId().equals(tagid)) {
					mTagList.get(i).setSelect(true);
				}
			}
		}
		// The "全部" entry is inserted at index 0 so that positions in the select view match
		// mTagList indices in tagClickListener.
		mTagList.add(0, classLevelDefault);
		
		mTagAdapter = new SelectItemAdapter(this, mTagList);
		mCustomSelectView.setAdapter(mTagAdapter);
		mCustomSelectView.setOnItemClickListener(tagClickListener);
	}
	
	/**
	 * Positions in the select view line up with mTagList because the adapter is built directly on
	 * that list.
	 */
	private OnItemClickListener tagClickListener = new OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			tagid = mTagList.get(position).getId();
			// Tapping the tag that is already selected keeps the popup open and does not reload,
			// while any other tag reloads from page 1 and closes the popup.
			if (!mTagList.get(position).isSelect()) {
				initdatalist(true);
				util.dismiss();
			}
			// Clears every flag so that only the tapped entry stays selected.
			for(int i = 0 ; i < mTagList.size() ; i++){
				mTagList.get(i).setSelect(false);
			}
			mTagList.get(position).setSelect(true);
			mTagAdapter.setItemSelect(mTagList);
		}
	};
	
	public static LearningInfoActivity getInstance() {
		return mLearningInfoActivity;
	}
}
