package com.torrezo.cwd.entity.user;

/**
 * 群提问详情
 */
public class QunCatDetail {
}
