/*
 * Bundles the career list and the education level list into one object; each list is stored as
 * given and is null until set.
 */
package com.torrezo.cwd.entity.winprize;

import java.util.List;

/**
 * 职业和学历列表
 */
public class EduinfoList {

	private List<Careers> careers;//职业列表
	private List<Degrees> degrees;//学历列表

	public List<Careers> getCareers() {
		return careers;
	}
	public void setCareers(List<Careers> careers) {
		this.careers = careers;
	}
	public List<Degrees> getDegrees() {
		return degrees;
	}
	public void setDegrees(List<Degrees> degrees) {
		this.degrees = degrees;
	}

}
