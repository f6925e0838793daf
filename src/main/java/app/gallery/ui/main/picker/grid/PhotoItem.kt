package app.gallery.ui.main.picker.grid

/** A grid cell, the picker's item. */
typealias PhotoItem = com.common.gallery.ui.picker.adapter.ImageItem
