package com.torrezo.cwd.entity.user;

/**
 * 圈子分类
 */
public class QunCat {
}
