/*
 * Tells JPush which alias this device answers to, through one shared instance. JPush reports the
 * outcome later on its callback. The result only goes to the log, so callers never learn of a
 * failure.
 */
package com.torrezo.cwd.receiver;

import android.content.Context;
import android.util.Log;

import java.util.Set;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

/** Sets the push alias (the user id) so the server can address pushes to this user. */
public class PushUtil {

	private static final String TAG = "PushUtil";
	private static PushUtil instance;

	private PushUtil() {
	}

	/**
	 * synchronized so two threads calling at once cannot each create an instance.
	 */
	public static synchronized PushUtil getInstance() {
		if (instance == null) {
			instance = new PushUtil();
		}
		return instance;
	}

	public void setAlias(Context ctx, String alias) {
		JPushInterface.setAlias(ctx, alias, new TagAliasCallback() {
			@Override
			public void gotResult(int code, String alias, Set<String> tags) {
				// Only code 0 counts as success; any other code is logged together with the alias.
				if (code == 0) {
					Log.i(TAG, "alias set: " + alias);
				} else {
					Log.e(TAG, "setting alias " + alias + " failed, code " + code);
				}
			}
		});
	}
}
