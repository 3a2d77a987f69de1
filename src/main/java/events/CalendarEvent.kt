package events

import java.io.Serializable

/** A dated entry of the member's progress: a logged session (if any), whether it fills one day, and its notes. */
data class CalendarEvent(
    val id: Long,
    val session: Serializable?,
    val singleDaySession: Boolean,
    val memos: String?
) : Serializable
