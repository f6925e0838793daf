package com.mibefen.thgccx.sdfgh

/** The value of the server's "version_message_info" config. */
class VersionInfo {
    var versionId: String? = null
    var versionBody: String? = null
    var downloadUrl: String? = null
    /**
     * Boolean? keeps a missing value null instead of false.
     */
    var mustUpdate: Boolean? = null
}
