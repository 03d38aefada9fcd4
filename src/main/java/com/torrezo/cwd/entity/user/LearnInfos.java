/*
 * Holds one result of the learning news list: a total count, the hot tags and the news items, each
 * stored as given. total is kept apart from news, so it need not match its size.
 */
package com.torrezo.cwd.entity.user;

import java.util.List;

/**
 * 学习心得列表
 */
public class LearnInfos {

	private int total;//总条数
	private List<LearnTag> hottags;//热门标签
	private List<LearnNews> news;//头条列表

	public int getTotal() {
		return total;
	}
	public void setTotal(int total) {
		this.total = total;
	}
	public List<LearnTag> getHottags() {
		return hottags;
	}
	public void setHottags(List<LearnTag> hottags) {
		this.hottags = hottags;
	}
	public List<LearnNews> getNews() {
		return news;
	}
	public void setNews(List<LearnNews> news) {
		this.news = news;
	}

}
