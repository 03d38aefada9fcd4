package com.torrezo.cwd.entity.answer;

/**
 * 回答信息
 */
public class Answer {
}
