/*
 * Builds the activity named by the package's launch intent and runs it through setup. It waits
 * until every thumbnail's tag clears, then draws the decor view into a bitmap. Nothing is
 * asserted: the results are the printed title and tile count, and the saved image.
 */
package com.elnorix.SiberianHuskyHDWallpaperAG;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Starts the app the way its host does: the launcher activity of the manifest, under Robolectric.
 * Prints the toolbar's title and the number of thumbnails, and writes the screen to target/gallery.png.
 * Run it with: mvn test -Dtest=LaunchExample
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchExample {

	@Test
	public void start() throws Exception {
		String appPackage = RuntimeEnvironment.getApplication().getPackageName();
		// The launch intent names the manifest's MAIN and LAUNCHER activity; without one it is
		// null and getComponent throws.
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(appPackage);
		Activity activity = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
				.setup().get();
		RecyclerView grid = activity.findViewById(R.id.recycler);
		for (int i = 0; i < grid.getChildCount(); i++) {
			// The tag clears when the decoded thumbnail is set. Idling the main looper runs the
			// posted onLoaded callbacks, and this wait has no time limit.
			while (grid.getChildAt(i).findViewById(R.id.thumbnail).getTag() != null) {
				Thread.sleep(10);
				shadowOf(Looper.getMainLooper()).idle();
			}
		}
		System.out.println("Title: " + activity.getTitle());
		System.out.println("Thumbnails shown: " + grid.getChildCount());

		View screen = activity.getWindow().getDecorView();
		// The bitmap takes the laid-out size of the decor view. PNG is lossless, so the quality
		// value 100 has no effect.
		Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(picture));
		// The path is relative to the working directory, and FileOutputStream throws
		// FileNotFoundException if the target folder does not exist.
		try (OutputStream out = new FileOutputStream(new File("target/gallery.png"))) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Picture of the screen: target/gallery.png");
	}
}
