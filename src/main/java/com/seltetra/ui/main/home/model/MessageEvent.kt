package com.seltetra.ui.main.home.model

/** The app's EventBus message: a reload request ("update_schedule") or a wallpaper result. */
class MessageEvent(val message: String) {
    /**
     * Both factories build a new event each time; neither reuses an instance.
     */
    companion object {
        @JvmStatic
        fun getInstance(message: String) = MessageEvent(message)

        @JvmStatic
        fun of(message: String) = MessageEvent(message)
    }
}
