/*
 * Holds one group question with its answer list, its numeric id and a boxed return code.
 */
package com.torrezo.cwd.entity.user;

import java.util.List;

/**群问我答列表
 */
public class QunCatDetailRes {
	private Integer ret;
	/**
	 * A primitive long, unlike the String wqid in AnswerDetail, so it is 0 until set.
	 */
	private long wqid;
	private QunCatDetail wq;
	private List<QunCatDetailAnswer> answers;
	
	public Integer getRet() {
		return ret;
	}
	public void setRet(Integer ret) {
		this.ret = ret;
	}
	public long getWqid() {
		return wqid;
	}
	public void setWqid(long wqid) {
		this.wqid = wqid;
	}
	public QunCatDetail getWq() {
		return wq;
	}
	public void setWq(QunCatDetail wq) {
		this.wq = wq;
	}
	public List<QunCatDetailAnswer> getAnswers() {
		return answers;
	}
	public void setAnswers(List<QunCatDetailAnswer> answers) {
		this.answers = answers;
	}
	

}
