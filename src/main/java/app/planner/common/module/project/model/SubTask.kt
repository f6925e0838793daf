package app.planner.common.module.project.model

/**
 * 任务的状态
 */ data class SubTask(var taskName: String?=null, var isComplate: Boolean=false) {
    // The finished flag under the names other parts read it by (not stored twice in the JSON).
    var isFinish: Boolean
        get() = isComplate
        set(value) { isComplate = value }
    /**
     * Read-only; change the flag through isFinish or isComplate.
     */
    val isChecked: Boolean get() = isComplate
}
