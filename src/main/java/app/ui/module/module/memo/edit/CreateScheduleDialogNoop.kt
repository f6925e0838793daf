package app.ui.module.module.memo.edit

/**
 * Callback that does nothing.
 */
val noop = {}
