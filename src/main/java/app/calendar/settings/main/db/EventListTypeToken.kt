package app.calendar.settings.main.db

import com.google.gson.reflect.TypeToken
import app.calendar.settings.main.db.model.DismissCallback

/**
 * Subclassed so Gson keeps the generic List element type at runtime.
 */
class EventListTypeToken :
    TypeToken<List<DismissCallback>>()
