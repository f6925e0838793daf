/*
 * One wallpaper category: its display name, image addresses and selection flag.
 */
package app.gallery.ui.main.common

class WallpaperCategory {

    var name: String? = null
    var urls: List<String>? = null
    var selected: Boolean? = false
}
