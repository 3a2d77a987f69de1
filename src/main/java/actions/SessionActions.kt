package actions

/** A tap on a routine's session row (by its index in the sessions) or on the header's back. */
interface SessionActions {
    fun onSessionClick(position: Int)
    fun onBackPressed()
}
