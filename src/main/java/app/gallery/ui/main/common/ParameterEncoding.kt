package app.gallery.ui.main.common

class ParameterEncoding {

    var name: String? = null
    var tags: List<String>? = null
    /**
     * Nullable, so readers must handle null even though the default is false.
     */
    var selected: Boolean? = false
}
