package memo.data.base.common.schedule.bean

typealias ProjectItem = app.planner.common.module.project.model.ProjectItem
