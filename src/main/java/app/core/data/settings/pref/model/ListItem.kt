package app.core.data.settings.pref.model

/** A subtask, stored as JSON in the schedule's childTasks. */
typealias ListItem = app.planner.common.module.project.model.TaskStatus
