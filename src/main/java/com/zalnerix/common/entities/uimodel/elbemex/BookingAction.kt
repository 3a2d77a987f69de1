package com.zalnerix.common.entities.uimodel.elbemex

import java.io.Serializable

/** A task row's step in the induction assistant: book it or see (and cancel) its appointment. */
data class BookingAction(
    val idTask: Int? = null,
    val idMemberGroupTask: Int? = null,
    val modalityName: String? = null,
    val modalityDescription: String? = null,
    val type: BookingActionType = BookingActionType.BOOK_APPOINTMENT,
    val time: Int? = null,
    val color: String? = null
) : Serializable
