package android.app.wallpaper;

/**
 * Test host fix, not app code: Robolectric 4.18.1's ShadowWallpaperManager names this Android 16
 * class in a method signature, and android-all for SDK 35 lacks it, so WallpaperManager fails to
 * load under Robolectric without this empty class on the test class path.
 */
public final class WallpaperDescription {
}
