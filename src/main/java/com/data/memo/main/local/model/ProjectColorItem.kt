package com.data.memo.main.local.model

/** A colour of the project dialog: colour level [position] (1..18). */
class ProjectColorItem {
    /**
     * colorValue returns this field, so changing it changes the colour level.
     */
    var position: Int = 0
    var isChecked: Boolean = false

    /** The colour level this cell stands for. */
    val colorValue: Int get() = position
}
