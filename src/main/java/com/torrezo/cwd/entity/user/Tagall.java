/*
 * Wraps the full tag list as SelectItem entries, so each tag carries a selected flag beside its id
 * and name.
 */
package com.torrezo.cwd.entity.user;

import com.torrezo.cwd.entity.video.SelectItem;
import java.util.List;

/**
 * 全部标签
 */
public class Tagall {

	private List<SelectItem> items;//标签列表

	public List<SelectItem> getItems() {
		return items;
	}
	public void setItems(List<SelectItem> items) {
		this.items = items;
	}

}
