package com.renrino.app.ui.schedule

/** The schedule screen. */
typealias EditScheduleActivity = com.dorvetor.lpkk.ukdk.schedule.EditScheduleActivity
