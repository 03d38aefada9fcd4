package com.torrezo.cwd.entity.user;

/**
 * 学生基本信息
 */
public class StudentBaseInfo {
}
