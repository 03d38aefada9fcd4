/*
 * Carries a return code and two separate CircleItem lists, my and recommend. The setters store the
 * caller's list reference as given, so later changes to that list show through here.
 */
package com.torrezo.cwd.entity.user;

import java.util.List;

/**
 * 圈子
 */
public class CircleItemList {
	private int ret;
	private List<CircleItem> my;
	private List<CircleItem> recommend;

	public int getRet() {
		return ret;
	}

	public void setRet(int ret) {
		this.ret = ret;
	}

	public List<CircleItem> getMy() {
		return my;
	}

	public void setMy(List<CircleItem> my) {
		this.my = my;
	}

	public List<CircleItem> getRecommend() {
		return recommend;
	}

	public void setRecommend(List<CircleItem> recommend) {
		this.recommend = recommend;
	}

}
