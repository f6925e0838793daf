package com.calendar.widget.view.schedule.core

typealias CalendarView = com.diary.app.ui.schedule.widget.ScheduleCalendarView
