// Stand-in for the xUtils library (com.lidroid.xutils), not served by any registry.
package com.lidroid.xutils.http.client;

public class HttpRequest {
	/**
	 * xUtils also defines PUT, DELETE and others.
	 */
	public enum HttpMethod { GET, POST }
}
