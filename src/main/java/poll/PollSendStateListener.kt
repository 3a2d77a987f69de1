package poll

/** Enables or disables a poll's send button. */
interface PollSendStateListener {
    fun setSendEnabled(enabled: Boolean)
}
