package com.seltetra.ui.main.home.reminder

typealias ReminderHelper = com.renrino.app.feature.schedule.alarm.ReminderHelper
