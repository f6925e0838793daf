package app.calendar.settings.main.db.model

/** A subtask, stored as JSON in the schedule's childTasks. */
typealias DismissCallback = app.planner.common.module.project.model.TaskStatus
