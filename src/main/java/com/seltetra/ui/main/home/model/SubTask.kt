package com.seltetra.ui.main.home.model

/** A subtask, stored as JSON in the schedule's childTasks. */
typealias SubTask = app.planner.common.module.project.model.TaskStatus
