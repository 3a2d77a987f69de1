package com.zalnerix.common.entities.uimodel.braveVan

import com.zalnerix.common.entities.api.onboarding.OnBoardingTask
import com.zalnerix.common.entities.uimodel.elbemex.BookingData
import java.io.Serializable

/** How the induction assistant opens: on a task's booking step, or on its task list; back goes home when asked. */
data class BraveVanConfigData @JvmOverloads constructor(
    val openHomeActivity: Boolean = false,
    val bookingAction: BookingData? = null,
    val onBookingActionList: List<OnBoardingTask>? = null
) : Serializable
