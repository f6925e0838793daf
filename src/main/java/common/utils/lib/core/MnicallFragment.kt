package common.utils.lib.core

typealias MnicallFragment = common.app.util.helper.MnicallFragment
