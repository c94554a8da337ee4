/*
 * Tests the gallery and photo screens end to end: grid columns and thumbnails, the long-press
 * menu, and opening a photo and going back up. It also covers saving a wallpaper copy and starting
 * the "Set as" chooser, asking for the storage permission, falling back to the picker or to
 * WallpaperManager, and sharing through FileAssetProvider. Before each test the ImageLoader
 * singleton is cleared, so loads start with an empty cache. The helpers poll view tags until
 * decoding finishes and fetch context menu items by group.
 */
package com.elnorix.SiberianHuskyHDWallpaperAG;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Arrays;

/**
 * NATIVE graphics lets BitmapFactory decode real pixels, so the sameAs comparisons check actual
 * image content.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryTest {

	private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * The photo file names, in grid order. The tests press positions 0, 1 and 2, so at least three
	 * photos are needed.
	 */
	private final String[] photos = app.getResources().getStringArray(R.array.Gallery57982_photo_files);

	@Before
	public void forgetTheImagesOfEarlierTests() {
		// Clearing the static singleton gives each test a new loader with an empty cache and its
		// own thread pool. Drawables decoded by an earlier test are then not served from memory.
		ReflectionHelpers.setStaticField(ImageLoader.class, "instance", null);
	}

	@Test
	public void galleryShowsTitleAndOneLoadedThumbnailPerPhotoWithoutUpArrow() throws Exception {
		Gallery57982 gallery = Robolectric.buildActivity(Gallery57982.class).setup().get();
		assertEquals(app.getString(R.string.Gallery57982_activity_title), gallery.getSupportActionBar().getTitle());
		// The gallery declares no parent, so the up flag stays clear.
		assertEquals(0, gallery.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
		RecyclerView grid = gallery.findViewById(R.id.recycler);
		// 320 px wide: a third is 106, which rounds up to 4 columns of 80.
		assertEquals(4, ((GridLayoutManager)grid.getLayoutManager()).getSpanCount());
		String[] thumbnails = app.getResources().getStringArray(R.array.Gallery57982_photo_index_files);
		// RecyclerView lays out only the children it shows, so this count assumes that every
		// thumbnail fits on the test screen.
		assertEquals(thumbnails.length, grid.getChildCount());
		for (int i = 0; i < thumbnails.length; i++) {
			ImageView tile = grid.getChildAt(i).findViewById(R.id.thumbnail);
			// 80 px is the width of one of the four columns across 320 px.
			assertEquals(80, tile.getLayoutParams().width);
			assertShows(tile, thumbnails[i]);
		}
	}

	@Test
	public void longPressOffersWallpaperAndShareForThatPosition() {
		Gallery57982 gallery = Robolectric.buildActivity(Gallery57982.class).setup().get();
		// Group 1 is the wallpaper action and group 3 is share. Both items carry id 1, matching
		// the pressed position 1.
		MenuItem wallpaper = contextMenuItem(gallery, 1, 1);
		assertEquals(app.getString(R.string.photo_context_menu_wallpaper), wallpaper.getTitle());
		assertEquals(1, wallpaper.getItemId());
		MenuItem share = contextMenuItem(gallery, 1, 3);
		assertEquals(app.getString(R.string.photo_context_menu_share), share.getTitle());
		assertEquals(1, share.getItemId());
	}

	@Test
	public void tapOpensThatPhotoWhoseUpArrowReturnsToTheGallery() throws Exception {
		Gallery57982 gallery = Robolectric.buildActivity(Gallery57982.class).setup().get();
		RecyclerView grid = gallery.findViewById(R.id.recycler);
		// Tapping position 1 should start the photo screen with index_position 1. The default of
		// -1 would expose a missing extra.
		grid.getChildAt(1).performClick();
		Intent started = shadowOf(gallery).getNextStartedActivity();
		assertEquals(Gallery57982_Content.class.getName(), started.getComponent().getClassName());
		assertEquals(1, started.getIntExtra("index_position", -1));

		// The started intent is reused, so the index reaches the photo screen just as it does in
		// the app.
		Gallery57982_Content content = Robolectric.buildActivity(Gallery57982_Content.class, started).setup().get();
		assertShows((ImageView)content.findViewById(R.id.photo), photos[1]);
		assertTrue((content.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
		// The up click goes through AndromoActivity, which starts the parent with CLEAR_TOP and
		// SINGLE_TOP and then finishes.
		shadowOf(content).clickMenuItem(android.R.id.home);
		assertEquals(Gallery57982.class.getName(), shadowOf(content).getNextStartedActivity().getComponent().getClassName());
		assertTrue(content.isFinishing());
	}

	@Test
	public void setAsWallpaperCopiesThePhotoUnderAFreeNameAndStartsTheSetAsChooser() throws Exception {
		// With the storage permission already granted, the save path runs without a prompt.
		shadowOf(app).grantPermissions(STORAGE);
		Gallery57982 gallery = Robolectric.buildActivity(Gallery57982.class).setup().get();
		File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Siberian Husky Dog Wallpapers");
		// With no row in the media store answer, the copy must still be handed on under a media
		// store URI.
		RoboCursor noRow = mediaCursor(new Object[0][]);
		// Saving the same photo twice must not overwrite: the first copy is wallpaper.jpg and the
		// second is wallpaper1.jpg.
		for (String copy : new String[] {"wallpaper.jpg", "wallpaper1.jpg"}) {
			assertTrue(gallery.onContextItemSelected(contextMenuItem(gallery, 2, 1)));
			File file = new File(folder, copy);
			assertArrayEquals(assetBytes(photos[2]), Files.readAllBytes(file.toPath()));
			// The newest broadcast must be the media scan of the file just written.
			Intent scan = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
			assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
			assertEquals(file.getPath(), scan.getData().getPath());
			Intent chooser = shadowOf(gallery).getNextStartedActivity();
			assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
			Intent setAs = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
			assertEquals(Intent.ACTION_ATTACH_DATA, setAs.getAction());
			assertEquals("image/*", setAs.getType());
			assertEquals(MediaStore.AUTHORITY, setAs.getData().getAuthority());
		}
		// The lookup's cursor is closed even when it held no row.
		assertTrue(noRow.isClosed());
		// A copy that the media store already holds is handed on under its row, and that cursor is closed too.
		RoboCursor row = mediaCursor(new Object[][] {{7}});
		assertTrue(gallery.onContextItemSelected(contextMenuItem(gallery, 2, 1)));
		Intent setAs = shadowOf(gallery).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		// Row _ID 7 becomes EXTERNAL_CONTENT_URI followed by the path segment 7.
		assertEquals(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "7"), setAs.getData());
		assertTrue(row.isClosed());
	}

	@Test
	public void withoutThePermissionTheScreenAsksForItBeforeSettingTheWallpaper() {
		// No grant is given here, so the permission check fails and a request is made.
		Gallery57982 gallery = Robolectric.buildActivity(Gallery57982.class).setup().get();
		gallery.onContextItemSelected(contextMenuItem(gallery, 0, 1));
		// Request code 2 is the storage request, and results are matched on it.
		assertEquals(2, shadowOf(gallery).getLastRequestedPermission().requestCode);
		// Cleared so that the null below proves the denial started nothing.
		shadowOf(gallery).clearNextStartedActivities();
		gallery.onRequestPermissionsResult(2, new String[] {STORAGE}, new int[] {PackageManager.PERMISSION_DENIED});
		assertNull(shadowOf(gallery).getNextStartedActivity());

		// Once denied, the system asks for a reason first: Cancel requests nothing, OK requests the permission.
		shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, true);
		for (int button : new int[] {DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE}) {
			// The comparison is by identity: only a new request replaces this object.
			ShadowActivity.PermissionsRequest before = shadowOf(gallery).getLastRequestedPermission();
			gallery.onContextItemSelected(contextMenuItem(gallery, 0, 1));
			android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog)ShadowDialog.getLatestDialog();
			assertEquals(app.getString(R.string.file_save_permission_request),
					((TextView)dialog.findViewById(android.R.id.message)).getText().toString());
			dialog.getButton(button).performClick();
			// Runs the work posted by the button click on the main looper.
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(button == DialogInterface.BUTTON_POSITIVE, shadowOf(gallery).getLastRequestedPermission() != before);
		}
		assertEquals(2, shadowOf(gallery).getLastRequestedPermission().requestCode);
		shadowOf(gallery).clearNextStartedActivities();
		// A granted result resumes the save and starts the chooser.
		gallery.onRequestPermissionsResult(2, new String[] {STORAGE}, new int[] {PackageManager.PERMISSION_GRANTED});
		assertEquals(Intent.ACTION_CHOOSER, shadowOf(gallery).getNextStartedActivity().getAction());
	}

	@Test
	public void withoutAChooserThePickerOrElseSetStreamIsUsedAndOnlyThatSetIsToasted() throws Exception {
		shadowOf(app).grantPermissions(STORAGE);
		// With activity checks on, startActivity throws ActivityNotFoundException for intents that
		// nothing resolves. That stops the chooser and forces the fallback.
		shadowOf(app).checkActivities(true);
		Gallery57982 gallery = Robolectric.buildActivity(Gallery57982.class).setup().get();
		Intent changed = new Intent(Intent.ACTION_WALLPAPER_CHANGED);
		// A wallpaper change this app did not cause must show no toast.
		app.sendBroadcast(changed);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, ShadowToast.shownToastCount());

		// With no picker installed, the bitmap goes straight to WallpaperManager and is compared
		// pixel by pixel with the decoded asset.
		gallery.onContextItemSelected(contextMenuItem(gallery, 1, 1));
		try (InputStream in = app.getAssets().open("Gallery57982/gallery_0/" + photos[1])) {
			assertTrue(shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM).sameAs(BitmapFactory.decodeStream(in)));
		}
		app.sendBroadcast(changed);
		app.sendBroadcast(changed);
		shadowOf(Looper.getMainLooper()).idle();
		// Two change broadcasts after one set give exactly one toast.
		assertEquals(1, ShadowToast.shownToastCount());
		assertEquals(app.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());

		ResolveInfo picker = new ResolveInfo();
		picker.activityInfo = new ActivityInfo();
		picker.activityInfo.packageName = "wallpaper.picker";
		picker.activityInfo.name = "wallpaper.picker.Picker";
		// Registering an activity for ACTION_SET_WALLPAPER makes the picker resolvable, so it is
		// started in place of setting the bitmap directly.
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SET_WALLPAPER), picker);
		gallery.onContextItemSelected(contextMenuItem(gallery, 1, 1));
		assertEquals(Intent.ACTION_SET_WALLPAPER, shadowOf(gallery).getNextStartedActivity().getAction());
	}

	@Test
	public void shareHandsOnTheProviderUriThatServesThePhotosBytes() throws Exception {
		Gallery57982 gallery = Robolectric.buildActivity(Gallery57982.class).setup().get();
		// Position 2, group 3 is the share item.
		assertTrue(gallery.onContextItemSelected(contextMenuItem(gallery, 2, 3)));
		Intent chooser = shadowOf(gallery).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		// The authority is the provider's full class name, and the path mirrors the asset path.
		String provider = "content://com.elnorix.SiberianHuskyHDWallpaperAG.provider.FileAssetProvider/Gallery57982/gallery_0/";
		Uri photo = send.getParcelableExtra(Intent.EXTRA_STREAM);
		assertEquals(Uri.parse(provider + photos[2]), photo);
		// Reading through the resolver goes through FileAssetProvider.openAssetFile and must give
		// the asset's exact bytes.
		try (InputStream in = app.getContentResolver().openInputStream(photo)) {
			assertArrayEquals(assetBytes(photos[2]), in.readAllBytes());
		}
		assertEquals("image/jpeg", app.getContentResolver().getType(photo));
		try {
			// An unknown asset must raise FileNotFoundException; reaching fail() means the open
			// succeeded.
			app.getContentResolver().openInputStream(Uri.parse(provider + "missing.jpg"));
			fail();
		} catch (FileNotFoundException expected) {
		}
	}

	/** Makes the media store's queries answer with these _ID rows. */
	private RoboCursor mediaCursor(Object[][] rows) {
		RoboCursor cursor = new RoboCursor();
		cursor.setColumnNames(Arrays.asList(MediaStore.Images.Media._ID));
		cursor.setResults(rows);
		// Every content resolver query now answers with this cursor. It is returned so that tests
		// can check it was closed.
		shadowOf(app.getContentResolver()).setCursor(cursor);
		return cursor;
	}

	private byte[] assetBytes(String photo) throws IOException {
		try (InputStream in = app.getAssets().open("Gallery57982/gallery_0/" + photo)) {
			return in.readAllBytes();
		}
	}

	/** Waits for the image loader, then checks that the view shows the decoded asset. */
	private void assertShows(ImageView view, String photo) throws Exception {
		// Polls up to 500 rounds of 10 ms, about 5 s. Each round idles the main looper so posted
		// onLoaded callbacks run. The tag clears once the decoded drawable is set.
		for (int wait = 0; view.getTag() != null && wait < 500; wait++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		try (InputStream in = app.getAssets().open("Gallery57982/gallery_0/" + photo)) {
			// The photo name is the failure message, so a failing tile can be identified.
			assertTrue(photo, ((BitmapDrawable)view.getDrawable()).getBitmap().sameAs(BitmapFactory.decodeStream(in)));
		}
	}

	/** Long-presses the tile at a position and returns its context menu's item of a group. */
	private MenuItem contextMenuItem(Gallery57982 gallery, int position, int group) {
		RecyclerView grid = gallery.findViewById(R.id.recycler);
		// The long click must report itself handled; it opens the tile's context menu as a dialog.
		assertTrue(grid.getChildAt(position).performLongClick());
		// The dialog's list adapter holds the menu items, which are scanned for the requested
		// group.
		ListView list = ((AlertDialog)ShadowDialog.getLatestDialog()).getListView();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			MenuItem item = (MenuItem)list.getAdapter().getItem(i);
			if (item.getGroupId() == group) {
				return item;
			}
		}
		// Reached only when no item of that group is in the menu.
		throw new AssertionError("no item in group " + group);
	}
}
