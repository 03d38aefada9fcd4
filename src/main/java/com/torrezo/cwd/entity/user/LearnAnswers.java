/*
 * Serializable with no fields; the fixed serialVersionUID keeps its serialized form stable.
 */
package com.torrezo.cwd.entity.user;

import java.io.Serializable;

/**
 * 心得评论
 */
public class LearnAnswers implements Serializable {
	private static final long serialVersionUID = 1L;
}
