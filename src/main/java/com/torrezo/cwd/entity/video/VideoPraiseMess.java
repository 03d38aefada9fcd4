package com.torrezo.cwd.entity.video;

/**
 * 视频点赞结果
 */
public class VideoPraiseMess {
}
