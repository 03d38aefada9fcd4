package com.torrezo.cwd.entity.user;

/**
 * 视频学习包
 */
public class VideoStudyPKG {
}
