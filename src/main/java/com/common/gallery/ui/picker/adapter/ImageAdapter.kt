package com.common.gallery.ui.picker.adapter

/** The picker grid, under the name the picker uses. */
typealias ImageAdapter = app.gallery.ui.main.picker.grid.GridImageAdapter
