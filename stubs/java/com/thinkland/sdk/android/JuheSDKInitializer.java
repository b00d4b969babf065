/*
 * Stand-in for the Juhe data SDK's initializer (com.thinkland.sdk.android): only the member this
 * app calls. It fixes the server that JuheData asks: the system property "juhe.server", by
 * default http://127.0.0.1:8080, where the weixin stub server of stubs/ answers.
 */
package com.thinkland.sdk.android;

import android.content.Context;

public class JuheSDKInitializer {
	static String server;

	public static void initialize(Context context) {
		server = System.getProperty("juhe.server", "http://127.0.0.1:8080");
	}
}
