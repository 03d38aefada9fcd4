package com.torrezo.cwd.custom.selectview;

import android.view.View;
import android.widget.AdapterView;

/** Receives taps on the items of a CustomSelectView; parent is its inner GridView. */
public interface OnItemClickListener {
	void onItemClick(AdapterView<?> parent, View view, int position, long id);
}
