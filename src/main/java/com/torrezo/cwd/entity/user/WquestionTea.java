/*
 * getAskQuestionTealist fills this through Gson. Only ret and a WqsTea list under wqs are kept.
 */
package com.torrezo.cwd.entity.user;

import java.util.List;

public class WquestionTea {
	private Integer ret;
	
	private List<WqsTea> wqs;

	public Integer getRet() {
		return ret;
	}

	public void setRet(Integer ret) {
		this.ret = ret;
	}

	public List<WqsTea> getWqs() {
		return wqs;
	}

	public void setWqs(List<WqsTea> wqs) {
		this.wqs = wqs;
	}
	
	
}
