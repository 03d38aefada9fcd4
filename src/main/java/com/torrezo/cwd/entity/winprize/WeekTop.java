/*
 * One row of a ranking: the rank and user id as ints, with icon, nn, score and usetime kept as
 * strings.
 */
package com.torrezo.cwd.entity.winprize;

/**散分排行榜用到的
 */
public class WeekTop {
	
	private int ranking;//名次
	private int uid;
	private String icon;//图标
	private String nn;//昵称
	/**
	 * A String, so score and usetime need parsing before any numeric comparison; as text, "9"
	 * sorts after "10".
	 */
	private String score;//分数
	private String usetime;//用时
	public int getRanking() {
		return ranking;
	}
	public void setRanking(int ranking) {
		this.ranking = ranking;
	}
	
	public int getUid() {
		return uid;
	}
	public void setUid(int uid) {
		this.uid = uid;
	}
	public String getIcon() {
		return icon;
	}
	public void setIcon(String icon) {
		this.icon = icon;
	}
	public String getNn() {
		return nn;
	}
	public void setNn(String nn) {
		this.nn = nn;
	}
	public String getScore() {
		return score;
	}
	public void setScore(String score) {
		this.score = score;
	}
	public String getUsetime() {
		return usetime;
	}
	public void setUsetime(String usetime) {
		this.usetime = usetime;
	}

}
