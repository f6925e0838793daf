package app.util.common.common

typealias MnicallFragment = common.app.util.helper.MnicallFragment
