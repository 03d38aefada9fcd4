package com.torrezo.cwd.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torrezo.cwd.R;
import com.torrezo.cwd.entity.video.SelectItem;

import java.util.ArrayList;

/**
 * 筛选项适配器，选中项换色显示
 */
public class SelectItemAdapter extends AppendListAdapter<SelectItem> {

	private static final int COLOR_NORMAL = 0xFF333333;
	private static final int COLOR_SELECT = 0xFFFFFFFF;
	private static final int BG_NORMAL = 0xFFF2F2F2;
	private static final int BG_SELECT = 0xFF2BA4E8;

	public SelectItemAdapter(Context context, ArrayList<SelectItem> list) {
		super(context, list);
	}

	public void setItemSelect(ArrayList<SelectItem> list) {
		mList.clear();
		appendToList(list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView tv;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_select, parent, false);
		}
		tv = (TextView) convertView.findViewById(R.id.tv_select_name);
		SelectItem item = mList.get(position);
		tv.setText(item.getName());
		tv.setTextColor(item.isSelect() ? COLOR_SELECT : COLOR_NORMAL);
		tv.setBackgroundColor(item.isSelect() ? BG_SELECT : BG_NORMAL);
		return convertView;
	}

}
