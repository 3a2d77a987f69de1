package com.zalnerix.common.entities.api.training

import java.io.Serializable

/**
 * One exercise (or center activity, or sport) of a workout session. It is done when completed,
 * validated (dateValidation) or cancelled (dateCancelation).
 */
data class Exercise(
    val id: Int,
    val idExercise: Int,
    val idExerciseDetail: Int,
    val idWorkoutHeader: Int,
    val idActivity: Int?,
    val idSport: Int?,
    val idTypeWorkout: Int,
    val idCircuit: Int?,
    val isCircuit: Boolean,
    val name: String?,
    val urlImage: String?,
    val isCompleted: Boolean,
    val dateValidation: String?,
    val dateCancelation: String?
) : Serializable
