package common.utils.lib.core

typealias VersionUtils = app.util.core.common.AppVersion
