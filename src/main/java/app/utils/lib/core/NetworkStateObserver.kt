package app.utils.lib.core

typealias NetworkStateObserver = app.util.common.helper.DialogShowListener
