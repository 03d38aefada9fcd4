/*
 * Has no fields; only a fixed serialVersionUID for its Serializable form.
 */
package com.torrezo.cwd.entity.user;

import java.io.Serializable;

/**
 * 群提问
 */
public class QunCatQuestion implements Serializable {
	private static final long serialVersionUID = 1L;
}
