package app.ui.main.main.record.category

/** The create-schedule dialog. */
typealias CategoryAdapter = app.ui.main.schedule.dialog.create.CategoryAdapter
