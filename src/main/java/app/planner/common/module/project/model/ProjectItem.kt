package app.planner.common.module.project.model

/**
 * The id field is the key ProjectStore matches on when removing an entry.
 */
data class ProjectItem(
        var projectName: String?=null,
        var iconLevel: Int = 1,
        var iconColorLevel: Int = 1,
        var isCheck: Boolean = false,
        var id: Long = 0) {
    // The same fields under the names the project and tag pickers read them by (not stored twice
    // in the JSON).
    val name: String get() = projectName ?: ""
    val count: Int get() = iconLevel
    var isSelected: Boolean
        get() = isCheck
        set(value) { isCheck = value }
    val tagName: String get() = name
    val labelLevel: Int get() = iconLevel
    val tagLevel: Int get() = iconColorLevel
}
