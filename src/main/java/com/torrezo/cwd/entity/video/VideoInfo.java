package com.torrezo.cwd.entity.video;

/**
 * 视频详情
 */
public class VideoInfo {
}
