package app.widget.lib.core.loading

/** The gallery's progress dialog. */
typealias LoadingDialog = app.gallery.ui.main.common.LoadingDialog
