package com.zalnerix.common.entities.api.onboarding

import java.io.Serializable

/** One task of the member's induction (state: see BraveVanActionType), with its appointment dates. */
data class OnBoardingTask(
    val idTask: Int? = null,
    val idMemberGroupTask: Int? = null,
    val name: String? = null,
    val description: String? = null,
    val state: Int = 0,
    val duration: Int? = null,
    val color: String? = null,
    val dateRecommended: String? = null,
    val dateTimeScheduled: String? = null,
    val dateValidated: String? = null
) : Serializable

/** The member's induction tasks, as the server lists them. */
class OnBoardingTaskList : ArrayList<OnBoardingTask>()
