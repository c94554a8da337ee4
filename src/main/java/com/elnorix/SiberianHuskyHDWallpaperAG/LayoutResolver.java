package com.elnorix.SiberianHuskyHDWallpaperAG;

import android.content.Context;

/**
 * Resolves the theme that the screens lay themselves out for.
 */
public final class LayoutResolver {

	/** The app ships a single theme, index 0. */
	public static int getThemeIndex(Context context) {
		return 0;
	}
}
