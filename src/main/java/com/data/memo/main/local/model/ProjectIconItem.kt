package com.data.memo.main.local.model

/** A project icon of the project dialog: icon [position] (1..18), highlighted in colour level [color] (0 = none). */
class ProjectIconItem {
    /**
     * Defaults to 0, so a new item starts without a highlight colour.
     */
    var color: Int = 0
    var position: Int = 0
}
