// Stand-in for the JPush client library (cn.jpush.android.api), not served by any registry.
package cn.jpush.android.api;

import android.content.Context;

/** In-memory stand-in for the push service: pushes start running; the alias is only stored. */
public class JPushInterface {

	private static boolean sStopped;
	private static String sAlias;

	public static boolean isPushStopped(Context context) {
		return sStopped;
	}

	public static void resumePush(Context context) {
		sStopped = false;
	}

	public static void setAlias(Context context, String alias, TagAliasCallback callback) {
		sAlias = alias;
		if (callback != null) {
			// Calls back at once with 0 here; JPush reports asynchronously and can give error
			// codes.
			callback.gotResult(0, sAlias, null);
		}
	}
}
