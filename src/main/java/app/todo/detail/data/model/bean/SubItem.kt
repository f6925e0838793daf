package app.todo.detail.data.model.bean

/** A subtask, stored as JSON in the schedule's childTasks. */
typealias SubItem = app.planner.common.module.project.model.TaskStatus
