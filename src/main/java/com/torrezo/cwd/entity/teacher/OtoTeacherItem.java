/*
 * Describes one teacher as seven Strings and lets it pass between Android components as a
 * Parcelable. writeToParcel writes the fields in a fixed order, and the private Parcel
 * constructor, reached through CREATOR, reads them back in that same order. Null Strings survive
 * the round trip, since Parcel writes and reads null Strings.
 */
package com.torrezo.cwd.entity.teacher;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 老师列表项
 */
public class OtoTeacherItem implements Parcelable {

	private String tid;//老师id
	private String name;//姓名
	private String sex;//性别
	private String area;//地区
	private String subject;//科目
	private String grade;//年级
	private String desc;//简介

	public OtoTeacherItem() {
	}

	/**
	 * Reads the fields in exactly the order writeToParcel wrote them. Adding or moving a field in
	 * one method but not the other shifts every later value into the wrong field.
	 */
	private OtoTeacherItem(Parcel in) {
		tid = in.readString();
		name = in.readString();
		sex = in.readString();
		area = in.readString();
		subject = in.readString();
		grade = in.readString();
		desc = in.readString();
	}

	/**
	 * The platform finds this static field by its name CREATOR to rebuild items, and uses newArray
	 * to make typed arrays for lists of them.
	 */
	public static final Parcelable.Creator<OtoTeacherItem> CREATOR = new Parcelable.Creator<OtoTeacherItem>() {
		@Override
		public OtoTeacherItem createFromParcel(Parcel in) {
			return new OtoTeacherItem(in);
		}

		@Override
		public OtoTeacherItem[] newArray(int size) {
			return new OtoTeacherItem[size];
		}
	};

	/**
	 * 0 declares that the parcel holds no file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(tid);
		dest.writeString(name);
		dest.writeString(sex);
		dest.writeString(area);
		dest.writeString(subject);
		dest.writeString(grade);
		dest.writeString(desc);
	}

	public String getTid() {
		return tid;
	}
	public void setTid(String tid) {
		this.tid = tid;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getSex() {
		return sex;
	}
	public void setSex(String sex) {
		this.sex = sex;
	}
	public String getArea() {
		return area;
	}
	public void setArea(String area) {
		this.area = area;
	}
	public String getSubject() {
		return subject;
	}
	public void setSubject(String subject) {
		this.subject = subject;
	}
	public String getGrade() {
		return grade;
	}
	public void setGrade(String grade) {
		this.grade = grade;
	}
	public String getDesc() {
		return desc;
	}
	public void setDesc(String desc) {
		this.desc = desc;
	}

}
