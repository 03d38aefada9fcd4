/*
 * A Serializable type with no fields beyond its fixed serialVersionUID.
 */
package com.torrezo.cwd.entity.user;

import java.io.Serializable;

/**
 * 圈子信息
 */
public class Qun implements Serializable {
	private static final long serialVersionUID = 1L;
}
