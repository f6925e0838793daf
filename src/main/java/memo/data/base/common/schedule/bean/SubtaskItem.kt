package memo.data.base.common.schedule.bean

/** A subtask, stored as JSON in the schedule's childTasks. */
typealias SubtaskItem = app.planner.common.module.project.model.TaskStatus
