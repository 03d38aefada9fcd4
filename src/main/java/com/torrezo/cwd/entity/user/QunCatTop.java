/*
 * A Serializable type that declares nothing but its fixed serialVersionUID.
 */
package com.torrezo.cwd.entity.user;

import java.io.Serializable;

/**
 * 置顶消息
 */
public class QunCatTop implements Serializable {
	private static final long serialVersionUID = 1L;
}
