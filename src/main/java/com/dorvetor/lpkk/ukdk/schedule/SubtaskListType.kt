package com.dorvetor.lpkk.ukdk.schedule

import com.google.gson.reflect.TypeToken

import app.planner.common.module.project.model.SubTask
// Gson type token for a list of subtasks
class SubtaskListType : TypeToken<List<SubTask>>()
