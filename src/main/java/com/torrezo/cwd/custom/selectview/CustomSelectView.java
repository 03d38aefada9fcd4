package com.torrezo.cwd.custom.selectview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

import com.torrezo.cwd.customview.CustomGirdView;

/** A three-column grid of selectable items, as tall as all its rows. */
public class CustomSelectView extends LinearLayout {

	private final GridView mGridView;

	public CustomSelectView(Context context) {
		this(context, null);
	}

	public CustomSelectView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		int space = (int) (8 * context.getResources().getDisplayMetrics().density);
		mGridView = new CustomGirdView(context);
		mGridView.setNumColumns(3);
		mGridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
		mGridView.setHorizontalSpacing(space);
		mGridView.setVerticalSpacing(space);
		mGridView.setPadding(space, space, space, space);
		mGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		addView(mGridView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public void setAdapter(ListAdapter adapter) {
		mGridView.setAdapter(adapter);
	}

	public void setOnItemClickListener(final OnItemClickListener listener) {
		mGridView.setOnItemClickListener(listener == null ? null : new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				listener.onItemClick(parent, view, position, id);
			}
		});
	}
}
