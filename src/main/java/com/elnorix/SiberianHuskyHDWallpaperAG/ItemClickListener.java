package com.elnorix.SiberianHuskyHDWallpaperAG;

/**
 * Receives taps on the items of a list or grid.
 */
public interface ItemClickListener {

	/** @param index The adapter position of the tapped item */
	void onItemClick(int index);
}
