package com.torrezo.cwd.entity.user;

/**
 * 学生问题
 */
public class WqsStu {
}
