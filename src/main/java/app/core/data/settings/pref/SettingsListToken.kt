package app.core.data.settings.pref

import com.google.gson.reflect.TypeToken

import app.planner.common.module.project.model.SubTask
/**
 * Subclassing keeps the List<SubTask> type at runtime, so Gson can build SubTask elements.
 */
class SettingsListToken : TypeToken<List<SubTask>>()
