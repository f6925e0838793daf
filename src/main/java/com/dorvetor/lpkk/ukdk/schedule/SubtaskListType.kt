package com.dorvetor.lpkk.ukdk.schedule

import com.google.gson.reflect.TypeToken

import memo.data.base.common.schedule.bean.SubtaskItem

// Gson type token for a list of subtasks
class SubtaskListType : TypeToken<List<SubtaskItem>>()
