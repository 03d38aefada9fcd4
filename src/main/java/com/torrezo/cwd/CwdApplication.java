package com.torrezo.cwd;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * 应用入口：图片加载器与服务器会话（服务器凭会话 cookie 识别用户）。
 */
public class CwdApplication extends Application {

	private static CwdApplication instance;
	public ImageLoader mImageLoader;
	// 服务器会话 cookie
	private String sessionCookie;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		mImageLoader = ImageLoader.getInstance();
		if (!mImageLoader.isInited()) {
			mImageLoader.init(ImageLoaderConfiguration.createDefault(this));
		}
	}

	public static CwdApplication getInstance() {
		return instance;
	}

	/** 回到指定页面，关闭其上的页面 */
	public void backActivity(Class<?> cls, Context ctx) {
		Intent intent = new Intent(ctx, cls);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		ctx.startActivity(intent);
	}

	public String getSessionCookie() {
		return sessionCookie;
	}

	public void setSessionCookie(String sessionCookie) {
		this.sessionCookie = sessionCookie;
	}
}
