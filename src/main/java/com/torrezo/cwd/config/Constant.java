package com.torrezo.cwd.config;

public class Constant {
	/** 服务器地址：本机的 stubs/ 服务器，可由系统属性 cwd.baseUrl 改指它处 */
	public static String BASE_URL = System.getProperty("cwd.baseUrl", "http://127.0.0.1:8080/");
	/** 用户重新登录后置为 true */
	public static boolean resetLoginState = false;
	/** 登录状态变化广播 */
	public static final String ACTION_LOGIN_STATUS = "com.torrezo.cwd.action.LOGIN_STATUS";
}
