// Stand-in for the Vitamio library's log helper (io.vov.vitamio), not served by any registry.
package io.vov.vitamio.utils;

public class Log {
	public static void e(String tag, String msg) {
		android.util.Log.e(tag, msg);
	}
}
