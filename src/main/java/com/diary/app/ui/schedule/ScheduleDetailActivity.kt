package com.diary.app.ui.schedule

typealias ScheduleDetailActivity = com.dorvetor.lpkk.ukdk.schedule.EditScheduleActivity
