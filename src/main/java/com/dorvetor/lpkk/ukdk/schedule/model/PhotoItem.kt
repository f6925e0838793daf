package com.dorvetor.lpkk.ukdk.schedule.model

/** A local image of the photo selector and whether it is picked. */
class PhotoItem {
    var path: String? = null
    /**
     * Both start unset: no path and not picked.
     */
    var isSelected = false
}
