/*
 * Holds one question's answer payload: a return code, the question id kept as a String, a Wq
 * object and a list of Answer items, each reached through plain getters and setters.
 */
package com.torrezo.cwd.entity.answer;

import java.util.List;

public class AnswerDetail {
	private int ret;// 返回码：1成功，0失败
	
	/**
	 * 问题id
	 */
	private String wqid;
	private Wq wq;
	private List<Answer> answers;

	public int getRet() {
		return ret;
	}

	public void setRet(int ret) {
		this.ret = ret;
	}

	public String getWqid() {
		return wqid;
	}

	public void setWqid(String wqid) {
		this.wqid = wqid;
	}

	public Wq getWq() {
		return wq;
	}

	public void setWq(Wq wq) {
		this.wq = wq;
	}

	public List<Answer> getAnswers() {
		return answers;
	}

	public void setAnswers(List<Answer> answers) {
		this.answers = answers;
	}

}
