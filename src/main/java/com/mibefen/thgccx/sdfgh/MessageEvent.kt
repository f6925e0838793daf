package com.mibefen.thgccx.sdfgh

typealias MessageEvent = com.seltetra.ui.main.home.model.MessageEvent
