package com.torrezo.cwd.entity.teacher;

/**
 * 老师详情
 */
public class OtoTeacherDetails {
}
