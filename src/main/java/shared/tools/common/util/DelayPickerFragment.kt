package shared.tools.common.util

typealias DelayPickerFragment = app.util.core.common.AppVersion
