package com.elnorix.SiberianHuskyHDWallpaperAG;

import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

/**
 * The system's wallpaper picker, the fallback for when the "Set as" chooser cannot start.
 */
public final class WallpaperHelper {

	/**
	 * No system needs the "Set as" chooser before API 9: there the wallpaper is set directly.
	 */
	public static boolean requiresChooser() {
		return false;
	}

	/**
	 * Tells whether an app on this device handles {@link Intent#ACTION_SET_WALLPAPER}.
	 */
	public static boolean hasWallpaperPicker() {
		try {
			// The caller hands no context in, so the running application is asked for its package manager.
			Application app = (Application)Class.forName("android.app.ActivityThread")
					.getMethod("currentApplication").invoke(null);
			return app != null && new Intent(Intent.ACTION_SET_WALLPAPER).resolveActivity(app.getPackageManager()) != null;
		} catch (ReflectiveOperationException roEx) {
			return false;
		}
	}

	/**
	 * Opens the system's wallpaper picker; nothing happens where it cannot start.
	 */
	public static void openWallpaperPicker(Context context) {
		try {
			context.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
		} catch (ActivityNotFoundException anfEx) {
			anfEx.printStackTrace();
		}
	}
}
