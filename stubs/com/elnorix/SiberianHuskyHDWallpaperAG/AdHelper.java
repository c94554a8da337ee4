package com.elnorix.SiberianHuskyHDWallpaperAG;

import android.app.Activity;
import android.widget.LinearLayout;

/**
 * Stand-in for the ad network, which is not rebuilt here: no banner is fetched and the
 * banner layout stays empty.
 */
public final class AdHelper {

	public static void loadBannerAd(Activity activity, LinearLayout bannerLayout) {
	}
}
