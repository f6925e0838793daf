package app.ui.module.module.memo.edit

/** The create-schedule dialog. */
typealias MemoEditFragment = app.ui.main.schedule.dialog.create.CategoryAdapter
