/*
 * Describes one quiz question: its id, text, picture address, time limit in seconds, point value,
 * the index of the right answer and the four options. Every field is stored as given.
 */
package com.torrezo.cwd.entity.winprize;

/**
 * 散分答题题目
 */
public class CwdQuestion {

	private int id;//题目id
	private String desc;//题目描述
	private String picurl;//题目图片
	private int limit;//限时（秒）
	private int grade;//分值
	private int answer;//正确答案（0-3）
	private CwdAnswer options;//选项

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getDesc() {
		return desc;
	}
	public void setDesc(String desc) {
		this.desc = desc;
	}
	public String getPicurl() {
		return picurl;
	}
	public void setPicurl(String picurl) {
		this.picurl = picurl;
	}
	public int getLimit() {
		return limit;
	}
	public void setLimit(int limit) {
		this.limit = limit;
	}
	public int getGrade() {
		return grade;
	}
	public void setGrade(int grade) {
		this.grade = grade;
	}
	public int getAnswer() {
		return answer;
	}
	/**
	 * Stores any int; nothing here keeps it within the 0 to 3 range the field's comment gives, nor
	 * checks that options is set.
	 */
	public void setAnswer(int answer) {
		this.answer = answer;
	}
	public CwdAnswer getOptions() {
		return options;
	}
	public void setOptions(CwdAnswer options) {
		this.options = options;
	}

}
