/*
 * Holds the text of the four options of one question, one String each and null until set; which
 * option is right is held by CwdQuestion's answer field.
 */
package com.torrezo.cwd.entity.winprize;

/**
 * 题目选项
 */
public class CwdAnswer {

	private String a;//选项A
	private String b;//选项B
	private String c;//选项C
	private String d;//选项D

	public String getA() {
		return a;
	}
	public void setA(String a) {
		this.a = a;
	}
	public String getB() {
		return b;
	}
	public void setB(String b) {
		this.b = b;
	}
	public String getC() {
		return c;
	}
	public void setC(String c) {
		this.c = c;
	}
	public String getD() {
		return d;
	}
	public void setD(String d) {
		this.d = d;
	}

}
