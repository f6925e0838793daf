package com.board.ui.home.list.schedule.adapter

typealias ScheduleAdapter = app.calendar.settings.db.ScheduleAdapter
