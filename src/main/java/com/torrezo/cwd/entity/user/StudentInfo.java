package com.torrezo.cwd.entity.user;

/**
 * 学生信息
 */
public class StudentInfo {
}
