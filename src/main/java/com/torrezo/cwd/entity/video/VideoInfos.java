package com.torrezo.cwd.entity.video;

/**
 * 视频列表
 */
public class VideoInfos {
}
