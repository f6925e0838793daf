package android.app.wallpaper

/**
 * An SDK 36 class that Robolectric's ShadowWallpaperManager names in a method signature; SDK 35
 * has none, so WallpaperManager can't be reached in tests without this empty placeholder.
 */
class WallpaperDescription
