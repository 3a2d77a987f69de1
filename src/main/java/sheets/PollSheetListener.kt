package sheets

/** Told when the sheet has changed a notification (marked it read). */
interface PollSheetListener {
    fun onNotificationsChanged()
}
