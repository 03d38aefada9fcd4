package com.torrezo.cwd.entity.user;

/**
 * 绩点积分
 */
public class JuBase {
}
