package com.torrezo.cwd.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torrezo.cwd.R;
import com.torrezo.cwd.entity.user.LearnNews;

import java.util.List;

/**
 * 学习心得列表适配器
 */
public class LearnInfoAdapter extends AppendListAdapter<LearnNews> {

	public LearnInfoAdapter(Context context, List<LearnNews> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_learn_info, parent, false);
			holder = new ViewHolder();
			holder.title = (TextView) convertView.findViewById(R.id.tv_learn_title);
			holder.ctime = (TextView) convertView.findViewById(R.id.tv_learn_ctime);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		LearnNews news = mList.get(position);
		holder.title.setText(news.getTitle());
		holder.ctime.setText(news.getCtime());
		return convertView;
	}

	static class ViewHolder {
		TextView title;
		TextView ctime;
	}

}
