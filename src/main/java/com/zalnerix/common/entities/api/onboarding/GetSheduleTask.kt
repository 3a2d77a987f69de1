package com.zalnerix.common.entities.api.onboarding

import com.zalnerix.common.entities.api.booking.Room

/** A task's appointment: when, with whom, where and its price in credits. */
data class GetSheduleTask(
    val idAppointmentTask: Int? = null,
    val dateTime: String? = null,
    val task: OnBoardingTask = OnBoardingTask(),
    val role: Role? = null,
    val staff: Role? = null,
    val rooms: List<Room> = emptyList(),
    val amountCredits: Number? = null
)

data class Role(val id: Int? = null, val name: String? = null, val lastName: String? = null)

/** Books a free slot of a task for the member. */
data class SheduleTaskMember(
    val appointmentTaskCenterUID: String,
    val centerId: Int,
    val taskId: Int,
    val taskInstanceId: Int
)

data class CancelSheduleTask(val appointmentTaskUID: Int)

/** The free appointment slots of a task. */
class TaskAvailabilityList : ArrayList<TaskAvailability>()

data class TaskAvailability(val dateAndIntervalID: String = "", val dateTime: String = "", val staffName: String? = null)
