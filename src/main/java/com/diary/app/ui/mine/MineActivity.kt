package com.diary.app.ui.mine

typealias MineActivity = com.dorvetor.lpkk.ukdk.utffg.AccountSettingsActivity
