package app.planner.common.module.project.model

/**
 * The id field is the key DismissCallback matches on when removing an entry.
 */
data class ProjectItem(
        var projectName: String?=null,
        var iconLevel: Int = 1,
        var iconColorLevel: Int = 1,
        var isCheck: Boolean = false,
        var id: Long = 0)
