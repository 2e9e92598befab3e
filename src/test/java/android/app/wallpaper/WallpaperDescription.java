// Shim for Robolectric 4.18.1's WallpaperManager shadow, which names this API 36 class that SDK 35 lacks.
package android.app.wallpaper;

public final class WallpaperDescription {
}
