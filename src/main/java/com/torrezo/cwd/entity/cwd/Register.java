/*
 * Holds one person's sign-up details for the quiz as a plain bean of nine fields, each with its
 * own getter and setter. Setters store values as given with no checks. sex and age are ints and
 * read as 0 until set, while the seven String fields read as null.
 */
package com.torrezo.cwd.entity.cwd;

/**
 * 散分报名信息
 */
public class Register {

	private String name;//姓名
	private int sex;//性别
	private int age;//年龄
	private String tel;//电话
	private String email;//邮箱
	private String career;//职业
	private String degree;//学历
	private String others;//其他
	private String hobby;//爱好

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public int getSex() {
		return sex;
	}
	public void setSex(int sex) {
		this.sex = sex;
	}
	public int getAge() {
		return age;
	}
	public void setAge(int age) {
		this.age = age;
	}
	public String getTel() {
		return tel;
	}
	public void setTel(String tel) {
		this.tel = tel;
	}
	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public String getCareer() {
		return career;
	}
	public void setCareer(String career) {
		this.career = career;
	}
	public String getDegree() {
		return degree;
	}
	public void setDegree(String degree) {
		this.degree = degree;
	}
	public String getOthers() {
		return others;
	}
	public void setOthers(String others) {
		this.others = others;
	}
	public String getHobby() {
		return hobby;
	}
	public void setHobby(String hobby) {
		this.hobby = hobby;
	}

}
