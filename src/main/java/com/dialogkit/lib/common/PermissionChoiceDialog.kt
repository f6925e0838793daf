package com.dialogkit.lib.common

typealias PermissionChoiceDialog = app.dialog.PermissionDeniedDialog
