package com.zalnerix.common.entities.api.training.addreplace

/** One element to add to a session: exactly one of idExercise, sportSessionId or idActivity is set; an activity or sport
 * may carry its duration (s), distance (m) and date. */
data class AddExercise(
    val idWorkoutHeader: Int,
    val numberWeek: Int,
    val numberDay: Int,
    val idExercise: Int? = null,
    val sportSessionId: Int? = null,
    val idActivity: Int? = null,
    val timeDuration: Int? = null,
    val distance: Int? = null,
    val datePerformed: String? = null
)
