/*
 * Stand-in for the Juhe data SDK's request parameters (com.thinkland.sdk.android).
 */
package com.thinkland.sdk.android;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public class Parameters {
	final StringBuilder query = new StringBuilder();

	public void add(String key, String value) {
		query.append(query.length() == 0 ? "" : "&").append(URLEncoder.encode(key, StandardCharsets.UTF_8))
				.append('=').append(URLEncoder.encode(value, StandardCharsets.UTF_8));
	}
}
