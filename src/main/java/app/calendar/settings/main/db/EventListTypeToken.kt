/*
 * Keeps the full List<SubTask> type at runtime so Gson can read lists.
 */
package app.calendar.settings.main.db

import com.google.gson.reflect.TypeToken
import app.planner.common.module.project.model.SubTask
class EventListTypeToken :
    TypeToken<List<SubTask>>()
