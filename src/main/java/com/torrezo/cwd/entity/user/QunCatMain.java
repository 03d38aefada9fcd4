/*
 * getQunCatMain fills this with Gson: a boxed return code and two independent Qun lists.
 */
package com.torrezo.cwd.entity.user;

import java.util.List;

/**群问我答首页
 */
public class QunCatMain {
	/**
	 * Null when the response omits ret, so test for null before comparing with 1.
	 */
	private Integer ret;//1成功，0失败
	private List<Qun> my;//我的圈子
	private List<Qun> recommend;//推荐的圈子
	
	public Integer getRet() {
		return ret;
	}
	public void setRet(Integer ret) {
		this.ret = ret;
	}
	public List<Qun> getMy() {
		return my;
	}
	public void setMy(List<Qun> my) {
		this.my = my;
	}
	public List<Qun> getRecommend() {
		return recommend;
	}
	public void setRecommend(List<Qun> recommend) {
		this.recommend = recommend;
	}
	


}
