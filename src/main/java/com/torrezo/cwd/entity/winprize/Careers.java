/*
 * Holds the name of one career as a single String.
 */
package com.torrezo.cwd.entity.winprize;

/**
 * 职业
 */
public class Careers {

	private String name;//职业名称

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}

}
