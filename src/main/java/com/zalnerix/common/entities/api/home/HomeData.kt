package com.zalnerix.common.entities.api.home

import com.zalnerix.common.entities.api.CenterSettingAndPermissionDataSettings
import com.zalnerix.common.entities.api.MemberPermissionDataSettings

/** Completion of the member's training plan. */
data class WorkoutResumeData(val completed: Int = 0, val total: Int = 0, val percentage: Int = 0)

/** Completion of the induction assistant's steps. */
data class AssistantProgressData(val completedSteps: Int = 0, val totalSteps: Int = 0, val percentage: Int = 0)

/** The member's coming activities, soonest first. */
class DiaryActivityData : ArrayList<DiaryActivityItem>()

/**
 * One coming activity; date in UTC ("yyyy-MM-dd'T'HH:mm:ss"), action a [DiaryActivityActions] id
 * and idItem the booking, induction task or service it opens; a service also names its onboarding
 * task (idTask) and lasts duration minutes.
 */
data class DiaryActivityItem(
    val idItem: Int = 0,
    val idTask: Int = 0,
    val duration: Int = 0,
    val name: String = "",
    val date: String = "",
    val urlImage: String? = null,
    val action: Int = 0
)

/** What tapping a coming activity opens. */
enum class DiaryActivityActions(val id: Int) {
    ACTIVITY(1), INDUCTION_TASK(2), SERVICE(3)
}

/** The member's permissions and the center's settings as the home reads them on every visit. */
data class HomeData(
    val name: String? = null,
    val memberPermission: MemberPermissionDataSettings? = null,
    val centerSettings: CenterSettingAndPermissionDataSettings? = null
)

/** Whether staff sent messages the member has not read. */
data class UnreadMessagesData(val hasNewMessages: Boolean = false)
