package shell.common.base.util

import app.data.core.core.core.PrefsStore

/** Reads the flag stored under this key in the one preferences store. */
fun String.readFlag(): Boolean = PrefsStore.getBoolean(this)
