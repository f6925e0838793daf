package com.dialog.base.view

typealias PermissionDeniedDialog = app.dialog.PermissionDeniedDialog
