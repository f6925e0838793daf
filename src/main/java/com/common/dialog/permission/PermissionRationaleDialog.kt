package com.common.dialog.permission

typealias PermissionRationaleDialog = app.dialog.PermissionDeniedDialog
