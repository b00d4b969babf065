/*
 * Stand-in for xUtils' BitmapUtils (com.lidroid.xutils): only the members this app calls. A
 * picture loads off the main thread, from the memory cache, the disk cache or its URL, as the
 * settings allow; the view shows the loading image meanwhile and the failed image on an error.
 */
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BitmapUtils {
	private static final ExecutorService POOL = Executors.newFixedThreadPool(3);
	private final LruCache<String, Bitmap> memory = new LruCache<>(64);
	private final Handler main = new Handler(Looper.getMainLooper());
	private final File diskDir;
	private int loadingImage;
	private int failedImage;
	private final BitmapFactory.Options options = new BitmapFactory.Options();
	private boolean memoryCacheEnabled = true;
	private boolean diskCacheEnabled = true;

	public BitmapUtils(Context context) {
		diskDir = new File(context.getCacheDir(), "xBitmapCache");
	}

	public void configDefaultLoadingImage(int resId) {
		loadingImage = resId;
	}

	public void configDefaultLoadFailedImage(int resId) {
		failedImage = resId;
	}

	public void configDefaultBitmapConfig(Bitmap.Config config) {
		options.inPreferredConfig = config;
	}

	public void configMemoryCacheEnabled(boolean enabled) {
		memoryCacheEnabled = enabled;
	}

	public void configDiskCacheEnabled(boolean enabled) {
		diskCacheEnabled = enabled;
	}

	public void display(ImageView view, String url) {
		// A recycled row may be given a new URL before an older load ends: only the last shows.
		view.setTag(url);
		Bitmap cached = memoryCacheEnabled ? memory.get(url) : null;
		if (cached != null) {
			view.setImageBitmap(cached);
			return;
		}
		view.setImageResource(loadingImage);
		POOL.execute(() -> {
			Bitmap bitmap = load(url);
			main.post(() -> {
				if (!url.equals(view.getTag())) {
					return;
				}
				if (bitmap == null) {
					view.setImageResource(failedImage);
				} else {
					if (memoryCacheEnabled) {
						memory.put(url, bitmap);
					}
					view.setImageBitmap(bitmap);
				}
			});
		});
	}

	private Bitmap load(String url) {
		File file = new File(diskDir, URLEncoder.encode(url, StandardCharsets.UTF_8));
		try {
			byte[] data;
			if (diskCacheEnabled && file.exists()) {
				data = Files.readAllBytes(file.toPath());
			} else {
				try (InputStream in = new URL(url).openStream()) {
					data = in.readAllBytes();
				}
				if (diskCacheEnabled) {
					diskDir.mkdirs();
					Files.write(file.toPath(), data);
				}
			}
			return BitmapFactory.decodeByteArray(data, 0, data.length, options);
		} catch (IOException e) {
			return null;
		}
	}
}
