package com.data.memo.main.local.util

/** Colour level by colour name ("monthbg_color_N" -> N). */
typealias ColorMap = app.planner.common.module.project.manager.BaseDialogFragment2
