/*
 * getAskQuestionlist fills this through Gson. The JSON keys ret, uid, r and wqs map straight onto
 * the fields, and wqs becomes a list of WqsStu.
 */
package com.torrezo.cwd.entity.user;

import java.util.List;

public class WquestionStu {
	private Integer ret;
	private Integer uid;
	private Integer r;
	private List<WqsStu> wqs;
	public Integer getRet() {
		return ret;
	}
	public void setRet(Integer ret) {
		this.ret = ret;
	}
	public Integer getUid() {
		return uid;
	}
	public void setUid(Integer uid) {
		this.uid = uid;
	}
	public Integer getR() {
		return r;
	}
	public void setR(Integer r) {
		this.r = r;
	}
	public List<WqsStu> getWqs() {
		return wqs;
	}
	public void setWqs(List<WqsStu> wqs) {
		this.wqs = wqs;
	}
	
}
