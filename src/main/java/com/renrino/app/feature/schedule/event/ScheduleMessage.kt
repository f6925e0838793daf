package com.renrino.app.feature.schedule.event

typealias ScheduleMessage = com.seltetra.ui.main.home.model.MessageEvent
