package com.seltetra.ui.main.home.category

/** A schedule's project. */
typealias Category = app.planner.common.module.project.model.ProjectItem
