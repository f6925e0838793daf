package app.planner.common.module.project.model

/**
 * 任务的状态
 */ data class TaskStatus(var taskName: String?=null, var isComplate: Boolean=false)
