package com.dorvetor.lpkk.ukdk.schedule

import com.google.gson.reflect.TypeToken

/**
 * Gson type token for a list of strings.
 */
internal class StringListType : TypeToken<List<String>>()
