/*
 * Describes one news item as four Strings and is Serializable, so a whole item can be put into an
 * Intent or Bundle.
 */
package com.torrezo.cwd.entity.user;

import java.io.Serializable;

/**
 * 头条信息
 */
public class LearnNews implements Serializable {

	private static final long serialVersionUID = 1L;
	private String newsid;//新闻id
	private String title;//标题
	private String content;//内容
	/**
	 * Kept as the text it was given; nothing here parses it as a time.
	 */
	private String ctime;//发布时间

	public String getNewsid() {
		return newsid;
	}
	public void setNewsid(String newsid) {
		this.newsid = newsid;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getCtime() {
		return ctime;
	}
	public void setCtime(String ctime) {
		this.ctime = ctime;
	}

}
