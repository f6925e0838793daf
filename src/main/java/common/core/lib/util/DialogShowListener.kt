package common.core.lib.util

typealias DialogShowListener = app.util.common.helper.DialogShowListener
