package com.torrezo.cwd.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torrezo.cwd.CwdApplication;
import com.torrezo.cwd.R;
import com.torrezo.cwd.entity.teacher.OtoTeacherItem;
import com.torrezo.cwd.entity.winprize.WeekTop;

import java.util.List;

/**
 * 排行榜列表适配器，行数据为 WeekTop 或 OtoTeacherItem
 */
public class CwdAnsRecordAdapter extends AppendListAdapter<Object> {

	public CwdAnsRecordAdapter(Context context, List<?> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_cwd_weektop, parent, false);
			holder = new ViewHolder();
			holder.ranking = (TextView) convertView.findViewById(R.id.tv_weektop_ranking);
			holder.icon = (ImageView) convertView.findViewById(R.id.iv_weektop_icon);
			holder.nn = (TextView) convertView.findViewById(R.id.tv_weektop_nn);
			holder.score = (TextView) convertView.findViewById(R.id.tv_weektop_score);
			holder.usetime = (TextView) convertView.findViewById(R.id.tv_weektop_usetime);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Object item = mList.get(position);
		if (item instanceof WeekTop) {
			WeekTop top = (WeekTop) item;
			holder.ranking.setVisibility(View.VISIBLE);
			holder.icon.setVisibility(View.VISIBLE);
			holder.usetime.setVisibility(View.VISIBLE);
			holder.ranking.setText(top.getRanking() > 0 ? "第" + top.getRanking() + "名" : String.valueOf(position + 1));
			holder.nn.setText(top.getNn());
			holder.score.setText(text(top.getScore()) + "分");
			holder.usetime.setText(text(top.getUsetime()) + "秒");
			CwdApplication.getInstance().mImageLoader.cancelDisplayTask(holder.icon);
			if (!TextUtils.isEmpty(top.getIcon())) {
				CwdApplication.getInstance().mImageLoader.displayImage(top.getIcon(), holder.icon);
			} else {
				holder.icon.setImageDrawable(null);
			}
		} else if (item instanceof OtoTeacherItem) {
			OtoTeacherItem teacher = (OtoTeacherItem) item;
			holder.ranking.setVisibility(View.GONE);
			holder.icon.setVisibility(View.GONE);
			holder.usetime.setVisibility(View.GONE);
			holder.nn.setText(teacher.getName());
			holder.score.setText(text(teacher.getSubject()));
		}
		return convertView;
	}

	private static String text(String s) {
		return s == null ? "" : s;
	}

	static class ViewHolder {
		TextView ranking;
		ImageView icon;
		TextView nn;
		TextView score;
		TextView usetime;
	}

}
