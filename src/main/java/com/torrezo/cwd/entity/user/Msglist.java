package com.torrezo.cwd.entity.user;

/**
 * 消息列表
 */
public class Msglist {
}
