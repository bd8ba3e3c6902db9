/*
 * Robolectric 4.18.1's WallpaperManager shadow names this Android 16 class in its fields and
 * methods, so on SDK 35 (which lacks it) WallpaperManager can't load. This empty class only lets
 * the shadow load; the app never uses it.
 */
package android.app.wallpaper;

/**
 * Declares no members; only the class name must resolve when the shadow loads.
 */
public final class WallpaperDescription {
}
