package com.elnorix.SiberianHuskyHDWallpaperAG;

/**
 * Feature switches of the app.
 */
public final class AppFeatures {

	/** Setting photos as wallpaper is on in this app. */
	public static boolean isWallpaperDisabled() {
		return false;
	}
}
