package com.elnorix.SiberianHuskyHDWallpaperAG;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/**
 * An image view waiting for an asset. A recycled view is tagged with another path by then,
 * and keeps its own image.
 */
public class ImageLoadRequest {

	private final ImageView imageView;
	private final String assetPath;

	public ImageLoadRequest(ImageView imageView, String assetPath) {
		this.imageView = imageView;
		this.assetPath = assetPath;
	}

	/** Called on the main thread once the asset is decoded. */
	void onLoaded(BitmapDrawable drawable) {
		if (assetPath.equals(imageView.getTag())) {
			imageView.setImageDrawable(drawable);
			imageView.setTag(null);
		}
	}
}
