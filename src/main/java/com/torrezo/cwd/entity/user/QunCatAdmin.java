/*
 * Serializable and without fields; the fixed serialVersionUID keeps its stored form stable.
 */
package com.torrezo.cwd.entity.user;

import java.io.Serializable;

/**
 * 圈子管理员
 */
public class QunCatAdmin implements Serializable {
	private static final long serialVersionUID = 1L;
}
