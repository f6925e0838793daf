package app.core.data.settings.pref

import com.google.gson.reflect.TypeToken

import app.planner.common.module.project.model.TaskStatus
/**
 * Subclassing keeps the List<TaskStatus> type at runtime, so Gson can build TaskStatus elements.
 */
class SettingsListToken : TypeToken<List<TaskStatus>>()
