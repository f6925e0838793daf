package app.dialog.lib.core

typealias ProjectSelectDialog = app.dialog.PermissionDeniedDialog
