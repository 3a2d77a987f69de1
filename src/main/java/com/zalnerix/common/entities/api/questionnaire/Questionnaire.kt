package com.zalnerix.common.entities.api.questionnaire

import java.io.Serializable

/** One of the member's questionnaires; completedOn is the day it was answered, null while pending. */
data class Questionnaire(
    val idQuestionnaire: Int = 0,
    val name: String = "",
    val description: String? = null,
    val completedOn: String? = null
) : Serializable

/** The member's questionnaires, pending and answered. */
class StateQuestionnaire : ArrayList<Questionnaire>()
