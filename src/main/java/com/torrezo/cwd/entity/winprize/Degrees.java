/*
 * Holds the name of one education level as a single String.
 */
package com.torrezo.cwd.entity.winprize;

/**
 * 学历
 */
public class Degrees {

	private String name;//学历名称

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}

}
