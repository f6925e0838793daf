package com.dorvetor.lpkk.ukdk.schedule

/** The schedule screen, under the name its date handlers use. */
typealias EditOuterScheduler = EditScheduleActivity
