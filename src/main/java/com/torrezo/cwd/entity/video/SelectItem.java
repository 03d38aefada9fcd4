/*
 * Describes one choice in a filter list: an id, a display name and whether it is selected, which
 * starts false.
 */
package com.torrezo.cwd.entity.video;

/**
 * 筛选项
 */
public class SelectItem {

	private String id;//编号
	private String name;//名称
	private boolean select;//是否选中

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public boolean isSelect() {
		return select;
	}
	public void setSelect(boolean select) {
		this.select = select;
	}
	/**
	 * Sets all three fields in one call, so a reused item keeps nothing from before.
	 */
	public void setItem(String id, String name, boolean select) {
		this.id = id;
		this.name = name;
		this.select = select;
	}

}
