package com.torrezo.cwd.entity.user;

/**
 * 视频购买记录
 */
public class VideoBuyLogs {
}
