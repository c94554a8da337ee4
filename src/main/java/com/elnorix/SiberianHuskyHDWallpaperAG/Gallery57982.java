package com.elnorix.SiberianHuskyHDWallpaperAG;

import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Gallery57982 extends AndromoActivity implements ItemClickListener {

	// ----------------------
	// Instance variables
	// ----------------------

	// Layout
	protected RecyclerView recyclerView;
	protected RecyclerView.LayoutManager layoutManager;
	int themeIndex = -1;

	// Data source adapter
	PhotoAdapter adapter;

	// State-tracking variables
	private int selectedIndex = -1;
	private boolean wallpaperPending = false;
	private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();

	// Layout
	private int itemWidth = 0;
	private int columnCount = 0;

    // Layout type
    // 0 = List
    // 1 = Grid
    private int layoutType = 1;

	// Feature flags
	private static boolean wallpaperEnabled = !AppFeatures.isWallpaperDisabled();
	private static boolean shareEnabled = true;

	// Checks whether the parent activity is reachable
	private static AndromoActivity.ParentChecker parentChecker = new AndromoActivity.ParentChecker();

	// ----------------------------
	// Event processing methods
	// ----------------------------

	/**
	 * Copies the asset to a public photos directory. This is required to be able to use
	 * asset resources as attachment Uri's for sharing.
	 */
	private Uri copyAssetToGallery(int index, boolean forWallpaper) {
        String assetFile = getAssetPath(index);
        File targetFile = null;
        if (assetFile != "") {
            Uri assetUri = Uri.parse(assetFile);
            if (assetUri != null) {
                String assetPath = assetUri.getLastPathSegment();
                // The extension includes its dot, so "dog.jpg" gives ".jpg".
                String fileExt = assetPath.substring(assetPath.lastIndexOf("."));
                String fileName = assetPath;

                // Wallpaper copies keep the asset's extension but take the base name "wallpaper".
                // For example "dog.png" becomes "wallpaper.png", or "wallpaper1.png" if that is
                // taken.
                if (forWallpaper) {
                    if (assetPath != null && !"".equals(assetPath)) {
                        fileExt = assetPath.substring(assetPath.lastIndexOf("."));
                        fileName = "wallpaper";
                    } else {
                        fileName = "wallpaper";
                        fileExt = ".jpg";
                    }
                }
                else if (assetPath == null || "".equals(assetPath)) {
                    fileName = "image";
                    fileExt = ".jpg";
                }

                // From API 8 the public Pictures directory is used. Before that, the same path is
                // built by hand under external storage.
                File targetDirectory = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
                        ? new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Siberian Husky Dog Wallpapers")
                        : new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Siberian Husky Dog Wallpapers");

                if (!targetDirectory.exists()) {
                    targetDirectory.mkdirs();
                }

                String filePath = targetDirectory.getAbsolutePath();
                if (filePath != null) {
                    filePath = buildUniqueFilePath(filePath, fileName, fileExt);
                }
                Uri targetUri = (filePath != null) ? Uri.parse(filePath) : null;
                if (targetUri != null) {
                    targetFile = new File(targetUri.getPath());
                }
                if (targetFile != null) {
                    try {
                        // The scan broadcast is sent only after a copy that did not throw, so the
                        // media scanner sees the complete file.
                        copyStream(getResources().getAssets().openFd(assetFile), targetFile);
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, targetUri));
                    } catch (IOException ioEx) {
                        ioEx.printStackTrace();
                    }
                }
                // targetUri is returned whether or not the copy succeeded.
                return targetUri;
            }
        }
		return null;
	}

    /**
     * Looks up an image in the media store, inserting it if it is not there yet.
     */
    private static Uri insertMediaUri(Context context, File imgFile) {
        String filePath = imgFile.getAbsolutePath();
        ContentResolver cr = context.getContentResolver();
        String[] imageColumns = {MediaStore.Images.Media._ID};
        String imageOrderBy = null;
        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        // Looks up a row by its absolute DATA path. An existing row is reused, and a new one is
        // inserted only when the file is on disk. Otherwise the result is null.
        Cursor imageCursor = cr.query(uri, imageColumns, MediaStore.Images.ImageColumns.DATA + "=? ", new String[]{filePath}, imageOrderBy);
        if(imageCursor != null && imageCursor.moveToFirst()){
            int id = imageCursor.getInt(imageCursor.getColumnIndex(MediaStore.Images.Media._ID));
            imageCursor.close();
            return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
        }
        else{
            if (imageCursor != null) {imageCursor.close();}
            if (imgFile.exists()) {
                ContentValues values=new ContentValues();
                values.put(MediaStore.Images.Media.DATA, filePath);
                return context.getContentResolver().insert(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        values);
            }
            else {
                return null;
            }
        }
    }

    /**
     * Determines a unique file path (and file name) for an asset copiedto the media store.
     * @param basePath The base path (ex. sdcard)
     * @param filename The base filename
     * @param extension The filename extension
     * @return A unique file path that does not currently exist on the filesystem
     */
    private static String buildUniqueFilePath(String basePath, String filename, String extension) {
        int counter = 0;
        String testFilename = filename + extension;
        File testFile = new File(basePath, testFilename);
        // Appends 1, 2, 3... to the base name until the name is free. For example wallpaper.jpg
        // becomes wallpaper1.jpg and then wallpaper2.jpg, so earlier copies are never overwritten.
        while (testFile.exists()) {
            counter++;
            testFilename = filename + counter + extension;
            testFile = new File(basePath, testFilename);
        }
        return "file://" + basePath + File.separator + testFilename;
    }

    /**
	 * Copies an AssetFileDescriptor (for a media resource) to an external file.
	 * @param assetFd Asset file descriptor
	 * @param outputFile Output file
	 * @throws IOException I/O errors
	 */
	private static void copyStream(AssetFileDescriptor assetFd, File outputFile) throws IOException {
		// Initialize
		InputStream in = null;
		OutputStream out = null;
		try {

			// Copy the file to external storage
			in = new BufferedInputStream(assetFd.createInputStream());
			out = new BufferedOutputStream(new FileOutputStream(outputFile));

			// Only bytesRead bytes are written each pass, so the last partial chunk is not padded
			// with stale bytes.
			byte[] buffer = new byte[8192];
			int bytesRead = 0;
			while ((bytesRead = in.read(buffer)) != -1) {
				out.write(buffer, 0, bytesRead);
			}

		} catch (IOException ioEx) {
			ioEx.printStackTrace();
			// The exception is rethrown after logging so copyAssetToGallery's catch skips the scan
			// broadcast.
			throw ioEx;
		} finally {
			try {
				if (in != null) {in.close();}
				if (out != null) {out.close();}
			} catch (IOException ioEx2) {
				ioEx2.printStackTrace();
				throw ioEx2;
			}
		}
	}

	/**
	 * Gets the full asset path to a photo.
	 */
	private String getAssetPath(int arrayIndex) {
		String returnValue = "";
		String[] photoArray = getResources().getStringArray(R.array.Gallery57982_photo_files);
		// arrayIndex must be a valid position in the photo array, or the lookup throws. An entry
		// that compares as "" gives an empty path, which callers treat as "no asset".
		if (photoArray[arrayIndex] != "") {
			returnValue = "Gallery57982/gallery_0/" + photoArray[arrayIndex];
		}
		return returnValue;
	}

    /**
     * Calls the WallpaperManager API to set a wallpaper directly from a package asset.
     * @param index The array index of the image to set
     */
    private void applyWallpaper(int index) {
        if (wallpaperEnabled) {
            // Below API 9 the wallpaper is set directly through WallpaperManager; otherwise the "Set as" chooser is shown.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperHelper.requiresChooser()) {
                // Use the new ACTION_ATTACH_DATA API to set as wallpaper
                showSetAsChooser(index);
            } else {
                // Apply via WallpaperManager (old API)
                String assetPath = getAssetPath(index);
                if (assetPath != "") {
                    try {
                        // Update prefs
                        wallpaperPending = true;
                        // Set as Wallpaper using the old WallpaperManager API
                        InputStream in = getResources().getAssets().open(assetPath);
                        try {
                            WallpaperManager.getInstance(this).setStream(in);
                        } finally {
                            in.close();
                        }
                        getActivityTitleForAnalytics();
                    } catch (IOException ioEx) {
                        wallpaperPending = false;
                        Toast toast = Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG);
                        toast.show();
                    }
                }
            }
        }
    }

    /**
     * Shows the "Set As" image chooser.
     */
    private void showSetAsChooser(int index) {
        if (wallpaperEnabled) {
            String assetPath = getAssetPath(index);
            if (assetPath != "") {
                // This method runs only when wallpaperEnabled is true, so the copy always takes
                // the "wallpaper" name.
                Uri targetUri = copyAssetToGallery(index, wallpaperEnabled);
                Uri mediaUri = insertMediaUri(this, new File(targetUri.getPath()));
                if (mediaUri != null) {

                    final String mimeTypeWildcard = "image/*";

                    Intent setAsIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                    setAsIntent.setDataAndType(mediaUri, mimeTypeWildcard);
                    setAsIntent.putExtra("mimeType", mimeTypeWildcard);
                    // Lets whichever app is picked from the chooser read and write the media store
                    // entry.
                    setAsIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                    Intent chooser = Intent.createChooser(setAsIntent, getString(R.string.set_as_chooser_title));
                    chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    getActivityTitleForAnalytics();

                    // Fallbacks run in order: the "Set as" chooser, then the system wallpaper
                    // picker, then setting the stream directly.
                    try {
                        startActivity(chooser);
                    } catch (ActivityNotFoundException anfEx) {
                        // Fallback to the wallpaper helper
                        if (WallpaperHelper.hasWallpaperPicker()) {
                            WallpaperHelper.openWallpaperPicker(this);
                        } else {
                            try {
                                // Fallback to the old WallpaperManager API
                                if (assetPath != "") {
                                    try {
                                        // The flag is raised before setStream so the
                                        // wallpaper-changed receiver can tell that this change
                                        // came from here. It is lowered again on failure, so no
                                        // success toast follows.
                                        wallpaperPending = true;
                                        InputStream in = getResources().getAssets().open(assetPath);
                                        try {
                                            WallpaperManager.getInstance(this).setStream(in);
                                        } finally {
                                            in.close();
                                        }
                                        getActivityTitleForAnalytics();
                                    } catch (IOException ioEx) {
                                        wallpaperPending = false;
                                        Toast toast = Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG);
                                        toast.show();
                                    }
                                }
                            } catch (NullPointerException npEx) {
                            }
                        }
                    }
                }
            }
        }
    }

	/**
	 * ClickListener helper
	 */
	@Override
	public final void onItemClick(int index) {

		try {
			// The detail activity is found by name. If it cannot be loaded, the tap is ignored.
			Class<?> detailActivity = Class.forName("com.elnorix.SiberianHuskyHDWallpaperAG.Gallery57982_Content");

			// Thumbnail click event
			Intent photoIntent = new Intent(this, detailActivity);
			photoIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// The detail screen receives the tapped position under this key.
			photoIntent.putExtra("index_position", index);

			Navigator.startActivity(this, photoIntent);

		} catch (ClassNotFoundException cnfe) {
		}
	}

	/**
	 * Returns the title of this activity, which can be logged via analytics.
	 */
	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Gallery57982_activity_title);
	}

	/**
	 * Indicates the type to be used when logging analytics events.
	 */
	@Override
	protected String getActivityTypeForAnalytics() {
		return "Photo Index";
	}

	/**
	 * Indicates whether this activity provides content details that can link to other activities.
	 */
	@Override
	protected boolean isDetailActivity() {
		return false;
	}

	/**
	 * Indicates whether this activity is reachable from the parent. If not, don't offer up navigation.
	 */
	@Override
	protected boolean isParentReachable() {
		return parentChecker.isReachable(this, "material");
	}

	/**
	 * Indicates whether this activity handles its own system window color.
	 */
	@Override
	protected boolean getHandleCustomWindowColor() {
		// Change this to True if the activity should handle its own system window color.
		return false;
	}

	/**
	 * Indicates whether the custom toolbar should be enabled.
	 */
	@Override
	protected boolean isToolbarEnabled() {
		// Change this to false to disable this activity's built-in toolbar.
		return true;
	}

	/**
	 * Overrides onDelayedAdLoad, used to load the banner ad into its layout
	 */
	@Override
	public void onDelayedAdLoad() {
		super.onDelayedAdLoad();
		LinearLayout bannerLayout = findViewById(R.id.contentAdLayout);
		AdHelper.loadBannerAd(this, bannerLayout);
	}

	/**
	 * Standard event processing methods
	 */

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.photo_index_main);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {

		int itemIndex = item.getItemId();
		// The item id is the adapter position set by onCreateContextMenu. A holder without a
		// position reports -1, and those items are passed to super.
		if (itemIndex == -1) {
			return super.onContextItemSelected(item);
		}

		// Group ids come from onCreateContextMenu: 1 means set as wallpaper and 3 means share.
		// Group 2 is consumed without action.
		switch (item.getGroupId()) {
			case 1: {
				if (wallpaperEnabled) {

					// Check write permission (request code 2)
					pendingRequestCode = 2;
                    pendingItemId = itemIndex;

					if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

						// Permission has not been granted yet. Request it directly.

						if (ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

							// Provide an additional rationale to the user if the permission was not granted and the user would benefit from additional context for the use of the permission.
							String rationaleMsg = getString(R.string.file_save_permission_request);
							DialogInterface.OnClickListener saveImageListener = new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									if (which == DialogInterface.BUTTON_POSITIVE) {
										ActivityCompat.requestPermissions(Gallery57982.this,
												new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, pendingRequestCode);
									}
								}
							};
							AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
							dialogBuilder = dialogBuilder.setMessage(rationaleMsg)
									.setPositiveButton(android.R.string.ok, saveImageListener)
									.setNegativeButton(android.R.string.cancel, saveImageListener);
							AlertDialog confirmDialog = dialogBuilder.create();
							confirmDialog.show();

						} else {
							// Request the permission. The result is handled by the activity callback.
							ActivityCompat.requestPermissions(this,
									new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
									2);
						}
					} else {
						applyWallpaper(pendingItemId);
					}
				}
				break;
			}
			case 2: {
				break;
			}
			case 3: {
				if (shareEnabled) {
					Intent shareIntent = returnShareIntent(itemIndex);
					if (shareIntent != null) {
						startActivity(shareIntent);
					}
				}
				break;
			}
			default: {
				return super.onContextItemSelected(item);
			}
		}
		return true;
	}

	/**
	 * Creates and returns a new share intent.
	 */
	private Intent returnShareIntent(int index) {
		Intent shareIntent = null;
		if (shareEnabled) {
			shareIntent = new Intent(Intent.ACTION_SEND);
			shareIntent.setType("image/jpeg"); // Image resources
			// Include the photo's asset URI; no intent is returned if the photo has no asset path
			String fullAssetPath = getAssetPath(index);
			if (fullAssetPath != "") {
                // Shares the asset through the app's content provider instead of copying it. The
                // MIME type is always image/jpeg.
                Uri assetUri = Uri.parse("content://com.elnorix.SiberianHuskyHDWallpaperAG.provider.FileAssetProvider/" + fullAssetPath);
                shareIntent.putExtra(android.content.Intent.EXTRA_STREAM, assetUri);
                // Returns the chooser wrapping the share intent, or null when the photo has no
                // asset path.
                shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
			} else {
				shareIntent = null;
			}
		}
		return shareIntent;
	}

	// ----------------------
	// Lifecycle
	// ----------------------

	/**
	 * Overrides onCreate
	 */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
    	super.onCreate(savedInstanceState);

    	// Initialize broadcast receiver binding
    	IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		// Registered here and unregistered in onDestroy. The two calls must stay paired.
		registerReceiver(wallpaperReceiver, intentFilter);

		// Initialize themes
		if (themeIndex == -1) {
			// -1 means no theme has been resolved yet, so it is looked up only once.
			themeIndex = LayoutResolver.getThemeIndex(this);
		}

        // Initialize the layout
        setToolbarTitle(R.string.Gallery57982_activity_title);
        recyclerView = findViewById(R.id.recycler);
        if (recyclerView != null) {

            // Initialize the list view and layout helper
            Display display = ((WindowManager)getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            // Tiles aim for a third of the shorter screen side, then the column count is rounded
            // up and the width recomputed so the columns fill the width exactly. At 1080x1920 this
            // gives 360, then 3 columns, then 360. At 1000x1600 it gives 333, then 3, which rounds
            // up to 4 because 1000/333.0 > 3, then 250.
            itemWidth = Math.min(display.getWidth() / 3,
                    display.getHeight() / 3);
            columnCount = display.getWidth() / itemWidth;
            if (columnCount < display.getWidth() / (double)itemWidth) { columnCount++; }
            itemWidth = display.getWidth() / columnCount;

            // Initialize the adapter.
            recyclerView.setHasFixedSize(true);
            switch (layoutType) {
                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    layoutManager = new GridLayoutManager(this, columnCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
                    break;
            }
            recyclerView.setLayoutManager(layoutManager);

            adapter = new PhotoAdapter(this, itemWidth, this);

            // Add spacing between the items of the grid layout
            if (layoutType == 1) {
                recyclerView.addItemDecoration(new SpacingItemDecoration(this, 4.0f));
            }
            recyclerView.setAdapter(adapter);
        }

        // Initialize ad unit.
        LinearLayout bannerLayout = findViewById(R.id.contentAdLayout);
        AdHelper.loadBannerAd(this, bannerLayout);
    }

    @Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Overrides onDestroy
	 */
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// Undoes the registration made in onCreate.
		unregisterReceiver(wallpaperReceiver);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	/** Overrides onPause */
	@Override
	public void onPause()
	{
		super.onPause();
	}

    int pendingRequestCode;
    private int pendingItemId;
	/**
	 * Processes the user's permissions choice for the app.
	 * @param requestCode
	 * @param permissions
	 * @param grantResults
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
			// Only code 2 belongs to this screen, and it returns without calling super. Any other
			// code goes to super.
			case 2: {

                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    // Permission was granted
                    applyWallpaper(pendingItemId);

                }
                // Returns so that super never sees request code 2.
                return;
            }
            default: {
                break;
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

	/** Overrides onResume */
	@Override
	public void onResume()
	{
		super.onResume();
	}

	/** Overrides onStart */
	@Override
	public void onStart()
	{
		super.onStart();
	}

	/** Overrides onStop */
	@Override
	public void onStop()
	{
		super.onStop();
	}

    // ----------------------------
    // Inner classes
    // ----------------------------

    /**
     * BroadcastReceiver for wallpaper change messages
     */
    final class WallpaperSetReceiver extends BroadcastReceiver {

        /**
         * Handles wallpaper change broadcasts
         */
        @Override
        public final void onReceive(Context context, Intent intent) {
            // Shows the success toast only for changes started by this screen, then clears the
            // flag so there is one toast per set.
            if (wallpaperPending) {
                Toast toast = Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG);
                toast.show();
                wallpaperPending = false;
            }
        }
    }

	/**
	 * Custom adapter class that wraps our list of photos
	 * and shows them as thumbnails in the RecyclerView.
	 */
	public final static class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.ThumbnailHolder> {

		private final LayoutInflater inflater;
        private ImageLoader imageLoader = null;
		Resources resources;
		String[] photoFiles;
        /**
         * Adapter positions double as indexes into R.array.Gallery57982_photo_files in
         * getAssetPath, so both arrays must keep the same length and order.
         */
        int photoArrayId = R.array.Gallery57982_photo_index_files;
        private int itemWidth = 0;
        private ItemClickListener clickListener;

		/**
		 * Constructor
		 * @param context The parent
		 */
		public PhotoAdapter(Context context, int tileWidth, ItemClickListener itemClickListener) {
			// Get LayoutInflater instance
			inflater = LayoutInflater.from(context);
            // Initialize the image loader
            imageLoader = ImageLoader.getInstance(context);
			// Populate photo array
            resources = context.getResources();
			photoFiles = resources.getStringArray(photoArrayId);

            itemWidth = tileWidth;

            clickListener = itemClickListener;
		}

        @Override
        public final int getItemCount() {
            return photoFiles.length;
        }

        @Override
        public final void onBindViewHolder(final ThumbnailHolder thumbnailHolder, int position) {
            if (thumbnailHolder != null) {
                if (thumbnailHolder.thumbnail != null) {
                    // This prefix must match the one in getAssetPath so that thumbnails and
                    // wallpaper/share refer to the same folder.
                    String imageAssetPath = "Gallery57982/gallery_0/" + photoFiles[position];
                    ImageLoadRequest request = new ImageLoadRequest(thumbnailHolder.thumbnail, imageAssetPath);
                    // The tag marks a load still outstanding for this path. It is cleared when
                    // loadDrawable returns a drawable at once.
                    thumbnailHolder.thumbnail.setTag(imageAssetPath);
                    BitmapDrawable thumbnail = imageLoader.loadDrawable(imageAssetPath, request);
                    if (thumbnail != null) {
                        thumbnailHolder.thumbnail.setImageDrawable(thumbnail);
                        thumbnailHolder.thumbnail.setTag(null);
                    }
                }
            }
        }

        @Override
        public final ThumbnailHolder onCreateViewHolder(ViewGroup viewGroup, int index) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.index_grid_entry, viewGroup, false);
            return new ThumbnailHolder(view, itemWidth, clickListener);
        }

		/**
		 * Inner static class that holds view references for each item in
		 * the list.
		 */
		public final static class ThumbnailHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {

			ImageView thumbnail = null;
			private ItemClickListener clickListener;

            public ThumbnailHolder(View view, int thumbnailWidth, ItemClickListener itemClickListener) {
                super(view);
                clickListener = itemClickListener;
                // Register click event
                view.setOnClickListener(this);
                // The context menu is attached only when onCreateContextMenu would add at least
                // one item.
                if (wallpaperEnabled || shareEnabled) {
                    view.setOnCreateContextMenuListener(this);
                }
                // Get view reference for the thumbnail
                thumbnail = view.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    // Tiles are square at the width computed in onCreate.
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailWidth, thumbnailWidth));
                }
            }

            @Override
            public final void onClick(View view) {
                if (clickListener != null) {
                    // Passes the position as is, including -1 when the holder is not bound.
                    int index = this.getAdapterPosition();
                    clickListener.onItemClick(index);
                }
            }

			/**
			 * Attaches a menu to each item in the grid
			 */
			@Override
			public final void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
                int index = this.getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
				if (wallpaperEnabled) {
                    menu.add(1, index, 0, R.string.photo_context_menu_wallpaper);
				}
				if (shareEnabled) {
                    menu.add(3, index, 0, R.string.photo_context_menu_share);
				}
			}
		}

	}
}
