package com.torrezo.cwd.entity.user;

/**
 * 视频播放记录
 */
public class VideoPlayList {
}
