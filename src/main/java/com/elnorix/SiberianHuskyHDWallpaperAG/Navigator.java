/*
 * Starts another screen by passing the intent straight to the activity.
 */
package com.elnorix.SiberianHuskyHDWallpaperAG;

import android.app.Activity;
import android.content.Intent;

/**
 * Moves between the app's screens.
 */
public final class Navigator {

	public static void startActivity(Activity activity, Intent intent) {
		activity.startActivity(intent);
	}
}
