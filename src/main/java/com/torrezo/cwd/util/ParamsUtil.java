/*
 * Checks phone numbers with one regular expression; null is rejected before matching.
 */
package com.torrezo.cwd.util;

public class ParamsUtil {

	/** 11 位、以 1 开头的手机号码 */
	public static boolean isPhoneNumberValid(String phoneNumber) {
		return phoneNumber != null && phoneNumber.matches("1[0-9]{10}");
	}
}
