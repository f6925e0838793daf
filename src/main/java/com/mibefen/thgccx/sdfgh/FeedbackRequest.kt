/*
 * Mutable fields of one feedback submission; feedbackType defaults to 1, the others to null.
 */
package com.mibefen.thgccx.sdfgh

class FeedbackRequest {
    var appVersion: String? = null
    var appSource: String? = null
    var deviceId: String? = null
    var contactInformation: String? = null
    var content: String? = null
    var feedbackType: Int = 1
}
