package com.elnorix.SiberianHuskyHDWallpaperAG;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Decodes image assets off the main thread and keeps the decoded drawables in a memory cache.
 */
public final class ImageLoader {

	private static ImageLoader instance;

	private final Resources resources;
	private final AssetManager assets;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final ExecutorService executor = Executors.newFixedThreadPool(2);
	// Sized in kilobytes: an eighth of the memory the app may use.
	private final LruCache<String, BitmapDrawable> cache =
			new LruCache<String, BitmapDrawable>((int)(Runtime.getRuntime().maxMemory() / 1024 / 8)) {
		@Override
		protected int sizeOf(String key, BitmapDrawable value) {
			return value.getBitmap().getByteCount() / 1024 + 1;
		}
	};

	private ImageLoader(Context context) {
		resources = context.getApplicationContext().getResources();
		assets = resources.getAssets();
	}

	public static synchronized ImageLoader getInstance(Context context) {
		if (instance == null) {
			instance = new ImageLoader(context);
		}
		return instance;
	}

	/**
	 * Returns the cached drawable of an asset at once. Otherwise returns null, decodes the asset
	 * in the background and hands the drawable to the request on the main thread.
	 */
	public BitmapDrawable loadDrawable(final String assetPath, final ImageLoadRequest request) {
		BitmapDrawable cached = cache.get(assetPath);
		if (cached != null) {
			return cached;
		}
		executor.execute(new Runnable() {
			@Override
			public void run() {
				try (InputStream in = assets.open(assetPath)) {
					final BitmapDrawable drawable = new BitmapDrawable(resources, BitmapFactory.decodeStream(in));
					cache.put(assetPath, drawable);
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							request.onLoaded(drawable);
						}
					});
				} catch (IOException ioEx) {
					ioEx.printStackTrace();
				}
			}
		});
		return null;
	}
}
