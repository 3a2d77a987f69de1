package poll

/** The custom poll's buttons: skip, send (with the adapter's answers) and close. */
interface CustomPollActionListener {
    fun onSkipPoll()
    fun onSendPoll()
    fun onClosePoll()
}
