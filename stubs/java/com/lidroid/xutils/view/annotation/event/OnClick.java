// Stand-in for the xUtils library (com.lidroid.xutils), not served by any registry.
package com.lidroid.xutils.view.annotation.event;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Marks a method taking one View as the click handler of the views with the given ids. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface OnClick {
	/**
	 * Lacks the parentId element xUtils also has.
	 */
	int[] value();
}
