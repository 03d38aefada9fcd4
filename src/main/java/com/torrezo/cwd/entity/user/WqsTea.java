package com.torrezo.cwd.entity.user;

/**
 * 老师问题
 */
public class WqsTea {
}
