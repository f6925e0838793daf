package app.ui.home.feature.call

/** The mock call's states and the requests that set a call up. */
object CallEvents {
    /**
     * Sealed, so a when over CallState needs only cover Ready, Idle, Ringing and Dialing.
     */
    sealed class CallState

    object Ready : CallState()

    object Idle : CallState()

    class Ringing(val timeId: Int) : CallState()

    class Dialing(val timeId: Int) : CallState()

    /** A call that rings [timeId] seconds from now. */
    open class Request(
        val timeId: Int, val name: String, val number: String,
        val ring: Boolean, val ringStop: Boolean, val style: Int
    )

    /** A call that is already being dialled. */
    class Call(timeId: Int, name: String, number: String, ring: Boolean, ringStop: Boolean, style: Int) :
        Request(timeId, name, number, ring, ringStop, style)
}
