/*
 * Holds a teacher list result as a total count and a list of items, both stored as given; total is
 * a separate field, so it need not equal the size of items.
 */
package com.torrezo.cwd.entity.teacher;

import java.util.List;

/**
 * 老师信息列表
 */
public class OtoTeacherInfo {

	private int total;//总条数
	private List<OtoTeacherItem> items;//老师列表

	public int getTotal() {
		return total;
	}
	public void setTotal(int total) {
		this.total = total;
	}
	public List<OtoTeacherItem> getItems() {
		return items;
	}
	public void setItems(List<OtoTeacherItem> items) {
		this.items = items;
	}

}
