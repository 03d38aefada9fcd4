package com.torrezo.cwd.entity.user;

/**
 * 圈子
 */
public class CircleItem {
}
