/*
 * Sums up one quiz attempt: total score, total time used and one detail entry per question. The
 * totals are separate fields, so nothing here keeps them equal to the sums over detailList.
 */
package com.torrezo.cwd.entity.winprize;

import java.util.List;

/**
 * 散分答题记录
 */
public class CwdAnsRecord {

	private int totalScore;//总得分
	private int totalUseTime;//总用时
	private List<CwdAnsRecordDetail> detailList;//每题记录

	public int getTotalScore() {
		return totalScore;
	}
	public void setTotalScore(int totalScore) {
		this.totalScore = totalScore;
	}
	public int getTotalUseTime() {
		return totalUseTime;
	}
	public void setTotalUseTime(int totalUseTime) {
		this.totalUseTime = totalUseTime;
	}
	public List<CwdAnsRecordDetail> getDetailList() {
		return detailList;
	}
	public void setDetailList(List<CwdAnsRecordDetail> detailList) {
		this.detailList = detailList;
	}

}
