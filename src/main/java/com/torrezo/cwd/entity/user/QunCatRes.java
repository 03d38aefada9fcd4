/*
 * Gathers one group's details for a single response: the Qun itself, its admin and pinned lists,
 * its questions, a join flag and a return code. getQunCatRes fills all of these through Gson.
 */
package com.torrezo.cwd.entity.user;

import java.io.Serializable;
import java.util.List;

/**
 * 圈子详情
 */
public class QunCatRes implements Serializable {

	/**
	 * Serializing an instance also requires Qun, QunCatAdmin, QunCatTop, QunCatQuestion and the
	 * list implementations to be serializable.
	 */
	private static final long serialVersionUID = 1L;
	private Integer ret;//1成功，0失败
	/**
	 * Boxed like ret, so it is null when the key is absent.
	 */
	private Integer joined;//是否已经加入，1是，0否
	private Qun qun;//圈子信息
	private List<QunCatAdmin> admins;//管理员信息
	private List<QunCatTop> tops;//置顶消息
	private List<QunCatQuestion> questions;//群提问
	
	public Integer getRet() {
		return ret;
	}
	public void setRet(Integer ret) {
		this.ret = ret;
	}
	public Integer getJoined() {
		return joined;
	}
	public void setJoined(Integer joined) {
		this.joined = joined;
	}
	public Qun getQun() {
		return qun;
	}
	public void setQun(Qun qun) {
		this.qun = qun;
	}
	public List<QunCatAdmin> getAdmins() {
		return admins;
	}
	public void setAdmins(List<QunCatAdmin> admins) {
		this.admins = admins;
	}
	public List<QunCatTop> getTops() {
		return tops;
	}
	public void setTops(List<QunCatTop> tops) {
		this.tops = tops;
	}
	public List<QunCatQuestion> getQuestions() {
		return questions;
	}
	public void setQuestions(List<QunCatQuestion> questions) {
		this.questions = questions;
	}
	

	
	

}
