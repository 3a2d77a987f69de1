package com.zalnerix.common.entities.api.home

/** Completion of the member's training plan. */
data class WorkoutResumeData(val completed: Int = 0, val total: Int = 0, val percentage: Int = 0)

/** Completion of the induction assistant's steps. */
data class AssistantProgressData(val completedSteps: Int = 0, val totalSteps: Int = 0, val percentage: Int = 0)

/** The member's coming activities. */
data class DiaryActivityData(val activities: ArrayList<DiaryActivity> = arrayListOf())

/** action: DiaryActivityActions id (0 class, 1 induction task, 2 service). */
data class DiaryActivity(val id: Int = 0, val name: String = "", val date: String = "", val urlImage: String = "", val action: Int = 0)

/** Whether staff sent messages the member has not read. */
data class UnreadMessagesData(val hasNewMessages: Boolean = false)
