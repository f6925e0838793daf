package com.mibefen.thgccx.sdfgh

/** A config request carries the appSource, channelName and configKey fields of a config. */
typealias ConfigRequest = AppChannelConfig
