/*
 * Records one answered question: its id, the score earned and the time taken, all ints that read 0
 * until set.
 */
package com.torrezo.cwd.entity.winprize;

/**
 * 散分答题每题记录
 */
public class CwdAnsRecordDetail {

	private int quesid;//题目id
	private int score;//得分
	private int time;//用时

	public int getQuesid() {
		return quesid;
	}
	public void setQuesid(int quesid) {
		this.quesid = quesid;
	}
	public int getScore() {
		return score;
	}
	public void setScore(int score) {
		this.score = score;
	}
	public int getTime() {
		return time;
	}
	public void setTime(int time) {
		this.time = time;
	}

}
