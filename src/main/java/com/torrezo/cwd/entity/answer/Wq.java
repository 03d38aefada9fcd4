package com.torrezo.cwd.entity.answer;

/**
 * 问题信息
 */
public class Wq {
}
