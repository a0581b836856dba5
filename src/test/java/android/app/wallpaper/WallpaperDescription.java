package android.app.wallpaper;

/** Empty: Robolectric 4.18.1's wallpaper shadow names this SDK 36 class, absent on SDK 35. */
public final class WallpaperDescription {
}
