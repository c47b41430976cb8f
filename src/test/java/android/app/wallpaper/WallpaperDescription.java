package android.app.wallpaper;

/**
 * Robolectric 4.18.1's WallpaperManager shadow names this Android 16 class, which the Android 15
 * jar lacks; without it no WallpaperManager call runs on the host. An empty class lets it load.
 */
public final class WallpaperDescription {
}
