package com.seltetra.app.module.time

/** Ends the timer service. */
class StopTimerEvent
