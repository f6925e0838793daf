package memo.app.ui.main.home.category

/** The create-schedule dialog. */
typealias CategoryAdapter = app.ui.main.schedule.dialog.create.CategoryAdapter
