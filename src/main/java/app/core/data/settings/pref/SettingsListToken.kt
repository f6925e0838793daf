package app.core.data.settings.pref

import com.google.gson.reflect.TypeToken

import app.core.data.settings.pref.model.ListItem

/**
 * Subclassing keeps the List<ListItem> type at runtime, so Gson can build ListItem elements.
 */
class SettingsListToken : TypeToken<List<ListItem>>()
