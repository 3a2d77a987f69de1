package sheets

/** What the read sheet shows: a push's message, and whether it still has to be marked read. */
data class PollSheetArgs(
    val title: String,
    val subtitle: String,
    val message: String,
    val idPush: Int,
    val read: Boolean,
    val viewListener: PollSheetListener?
)
