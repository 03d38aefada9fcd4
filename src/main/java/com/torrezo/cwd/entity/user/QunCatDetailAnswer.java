package com.torrezo.cwd.entity.user;

/**
 * 群提问回答
 */
public class QunCatDetailAnswer {
}
