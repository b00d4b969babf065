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
	private static final Handler MAIN = new Handler(Looper.getMainLooper());
	/** Callbacks not yet answered, by the context that asked; used on the main thread only. */
	private static final Map<Context, List<DataCallBack>> PENDING = new HashMap<>();

	public static void executeWithAPI(Context context, int apiId, String url, String method,
			Parameters params, DataCallBack callBack) {
		String address = url.replaceFirst("^\\w+://[^/]+", JuheSDKInitializer.server) + "?" + params.query;
		PENDING.computeIfAbsent(context, c -> new ArrayList<>()).add(callBack);
		POOL.execute(() -> {
			int status = 0;
			try {
				HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
				connection.setRequestMethod(method.toUpperCase(Locale.US));
				status = connection.getResponseCode();
				try (InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream()) {
					answer(context, callBack, status, in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8), null);
				}
			} catch (IOException e) {
				answer(context, callBack, status, e.getMessage(), e);
			}
		});
	}

	/** On the main thread, unless the context's requests were cancelled meanwhile. */
	private static void answer(Context context, DataCallBack callBack, int status, String content, IOException error) {
		MAIN.post(() -> {
			List<DataCallBack> pending = PENDING.get(context);
			if (pending == null || !pending.remove(callBack)) {
				return;
			}
			if (pending.isEmpty()) {
				PENDING.remove(context);
			}
			if (error == null && status / 100 == 2) {
				callBack.onSuccess(status, content);
			} else {
				callBack.onFailure(status, content, error);
			}
			callBack.onFinish();
		});
	}

	/** Drops the context's requests: none of their callbacks are called. */
	public static void cancelRequests(Context context) {
		PENDING.remove(context);
	}
}
