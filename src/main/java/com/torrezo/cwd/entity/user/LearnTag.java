/*
 * Pairs a tag id with its name, both Strings, and is Serializable with a fixed serialVersionUID.
 */
package com.torrezo.cwd.entity.user;

import java.io.Serializable;

/**
 * 标签
 */
public class LearnTag implements Serializable {

	private static final long serialVersionUID = 1L;
	private String id;//标签id
	private String name;//标签名称

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}

}
