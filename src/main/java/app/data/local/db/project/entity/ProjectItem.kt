package app.data.local.db.project.entity

typealias ProjectItem = app.planner.common.module.project.model.ProjectItem
