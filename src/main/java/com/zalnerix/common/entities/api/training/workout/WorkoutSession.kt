package com.zalnerix.common.entities.api.training.workout

import com.zalnerix.common.entities.api.training.Exercise
import java.io.Serializable

/**
 * A self-training template as a routine: its header (objective picture and description), whether the
 * member has it assigned, and its sessions with their exercises.
 */
data class WorkoutSession(
    val idTemplate: Int,
    val name: String?,
    val imageGoalBackground: String?,
    val urlImageGoalBackground: String?,
    val objetiveDescription: String?,
    val isAssigned: Boolean,
    val sessions: ArrayList<TemplateSession>
) : Serializable

/** One session of a template; once assigned, a session of the member's routine with its week and day. */
data class TemplateSession(
    val id: Int,
    val numberSession: Int,
    val exercises: ArrayList<Exercise>,
    val numberSessionWeek: Int = 0,
    val numberSessionDay: Int = 0
) : Serializable
