/*
 * Bundles one news item with its tag list and comment list, plus the news id and a return code.
 * getlearnInfoDetail fills it with Gson, which matches the keys news, ret, newsid, tags and
 * answers to these field names.
 */
package com.torrezo.cwd.entity.user;

import java.io.Serializable;
import java.util.List;

/**我的头条详情
 */
public class LearnNewsDetail implements Serializable {
	
	private static final long serialVersionUID = 1L;
	private LearnNews news;//头条信息
	/**
	 * Boxed, so a response without ret leaves this null rather than 0; check for null before
	 * unboxing.
	 */
	private Integer ret;//返回1表示新闻存在
	private String newsid;//新闻id
	private List<LearnTag> tags;//标签列表
	private List<LearnAnswers> answers; //评论列表
	
	public LearnNews getNews() {
		return news;
	}
	public void setNews(LearnNews news) {
		this.news = news;
	}
	public Integer getRet() {
		return ret;
	}
	public void setRet(Integer ret) {
		this.ret = ret;
	}
	public String getNewsid() {
		return newsid;
	}
	public void setNewsid(String newsid) {
		this.newsid = newsid;
	}
	public List<LearnTag> getTags() {
		return tags;
	}
	public void setTags(List<LearnTag> tags) {
		this.tags = tags;
	}
	public List<LearnAnswers> getAnswers() {
		return answers;
	}
	public void setAnswers(List<LearnAnswers> answers) {
		this.answers = answers;
	}
	

}
