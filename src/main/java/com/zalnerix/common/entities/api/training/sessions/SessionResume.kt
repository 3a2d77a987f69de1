/*
 * A member's routine as one Serializable tree: the header in MemberWorkoutResume and its sessions
 * in MemberWorkoutSession, so the whole thing can travel in an Intent or Bundle.
 */
package com.zalnerix.common.entities.api.training.sessions

import java.io.Serializable

/** The member's routine: its summary and its sessions in order. */
data class SessionResume(
    val memberWorkoutResume: MemberWorkoutResume,
    val memberWorkoutSessions: List<MemberWorkoutSession>
) : Serializable

/**
 * Every text field may be null, dateValidUntil included, so a routine without goal pictures or an
 * end date still fits.
 */
data class MemberWorkoutResume(
    val idWorkoutHeader: Int,
    val nameWorkout: String?,
    val goal: String?,
    val urlImageGoal: String?,
    val urlImageGoalBackground: String?,
    val dateValidUntil: String?
) : Serializable

/** sessionState 0 is a completed session. */
data class MemberWorkoutSession(
    val numberSession: Int,
    val numberSessionWeek: Int,
    val numberSessionDay: Int,
    val sessionState: Int,
    val totalTimeSession: String?,
    val totalTimeSessionMade: String?,
    val dateCompleted: String?
) : Serializable
