/*
 * Shows one gallery photo on its own screen, with a toolbar whose title comes from a string
 * resource. The photo's position arrives as the "index_position" extra. That position picks a file
 * name from the photo_files array, and the image is loaded through the shared ImageLoader. The up
 * arrow appears only when the manifest declares a parent activity.
 */
package com.elnorix.SiberianHuskyHDWallpaperAG;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.widget.ImageView;

/**
 * Shows one photo of the gallery, the one at the extra "index_position".
 */
public class Gallery57982_Content extends AndromoActivity {

	private static AndromoActivity.ParentChecker parentChecker = new AndromoActivity.ParentChecker();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setToolbarTitle(R.string.Gallery57982_activity_title);

		// A missing extra falls back to 0, the first photo. The index must lie inside the
		// photo_files array, or the lookup below throws ArrayIndexOutOfBoundsException.
		int index = getIntent().getIntExtra("index_position", 0);
		String imageAssetPath = "Gallery57982/gallery_0/" + getResources().getStringArray(R.array.Gallery57982_photo_files)[index];
		ImageView photo = findViewById(R.id.photo);
		// The path tag lets ImageLoadRequest apply a later decode only while the tag still
		// matches. A cleared tag marks the view as done.
		photo.setTag(imageAssetPath);
		BitmapDrawable drawable = ImageLoader.getInstance(this).loadDrawable(imageAssetPath, new ImageLoadRequest(photo, imageAssetPath));
		// A cache hit comes back at once and is set here. On a miss, null is returned and the
		// request sets the drawable on the main thread later.
		if (drawable != null) {
			photo.setImageDrawable(drawable);
			photo.setTag(null);
		}
	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.photo_content_main);
	}

	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Gallery57982_activity_title);
	}

	@Override
	protected String getActivityTypeForAnalytics() {
		return "Photo";
	}

	@Override
	protected boolean isDetailActivity() {
		return true;
	}

	@Override
	protected boolean isParentReachable() {
		// The style argument does not change the answer.
		return parentChecker.isReachable(this, "material");
	}

	@Override
	protected boolean getHandleCustomWindowColor() {
		return false;
	}

	@Override
	protected boolean isToolbarEnabled() {
		return true;
	}
}
