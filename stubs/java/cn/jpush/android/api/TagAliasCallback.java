// Stand-in for the JPush client library (cn.jpush.android.api), not served by any registry.
package cn.jpush.android.api;

import java.util.Set;

/** Receives the result of JPushInterface.setAlias; code 0 means success. */
public interface TagAliasCallback {
	void gotResult(int code, String alias, Set<String> tags);
}
