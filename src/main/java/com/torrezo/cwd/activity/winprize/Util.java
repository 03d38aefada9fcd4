/*
 * Holds one public static int, lastnum, starting at 0.
 */
package com.torrezo.cwd.activity.winprize;

public class Util {
	public static int lastnum = 0;
}
