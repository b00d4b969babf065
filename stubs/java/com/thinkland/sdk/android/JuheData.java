/*
 * Stand-in for the Juhe data SDK's request runner (com.thinkland.sdk.android): only the members
 * this app calls. A request goes to the server that JuheSDKInitializer fixed, in place of the
 * URL's scheme and host; it runs off the main thread and is answered on it.
 */
package com.thinkland.sdk.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class JuheData {
	private static final ExecutorService POOL = Executors.newCachedThreadPool();
	/** Callbacks not yet answered, by the context that asked; used on the main thread only. */
	private static final Map<Context, List<DataCallBack>> PENDING = new HashMap<>();

	public static void executeWithAPI(Context context, int apiId, String url, String method,
			Parameters params, DataCallBack callBack) {
		String address = url.replaceFirst("^\\w+://[^/]+", JuheSDKInitializer.server) + "?" + params.query;
		PENDING.computeIfAbsent(context, c -> new ArrayList<>()).add(callBack);
		Handler main = new Handler(Looper.getMainLooper());
		POOL.execute(() -> {
			int status = 0;
			String body = null;
			IOException error = null;
			try {
				HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
				connection.setRequestMethod(method.toUpperCase(Locale.US));
				status = connection.getResponseCode();
				try (InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream()) {
					body = in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8);
				}
			} catch (IOException e) {
				error = e;
			}
			int code = status;
			String content = body;
			IOException failure = error;
			main.post(() -> {
				List<DataCallBack> pending = PENDING.get(context);
				if (pending == null || !pending.remove(callBack)) {
					return;
				}
				if (pending.isEmpty()) {
					PENDING.remove(context);
				}
				if (failure != null) {
					callBack.onFailure(code, failure.getMessage(), failure);
				} else if (code / 100 == 2) {
					callBack.onSuccess(code, content);
				} else {
					callBack.onFailure(code, content, null);
				}
				callBack.onFinish();
			});
		});
	}

	/** Drops the context's requests: none of their callbacks are called. */
	public static void cancelRequests(Context context) {
		PENDING.remove(context);
	}
}
