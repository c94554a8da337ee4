package android.app.wallpaper;

/**
 * Test host placeholder: Robolectric 4.18.1's WallpaperManager shadow names this Android 16 class,
 * which SDK 35 lacks, so WallpaperManager cannot load without it. The shadow's SDK 35 paths never use it.
 */
public final class WallpaperDescription {
}
