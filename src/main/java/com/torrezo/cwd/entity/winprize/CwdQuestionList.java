/*
 * Holds a question bank as one list of CwdQuestion, stored and returned as given.
 */
package com.torrezo.cwd.entity.winprize;

import java.util.List;

/**
 * 散分题库
 */
public class CwdQuestionList {

	private List<CwdQuestion> questions;//题目列表

	public List<CwdQuestion> getQuestions() {
		return questions;
	}
	public void setQuestions(List<CwdQuestion> questions) {
		this.questions = questions;
	}

}
