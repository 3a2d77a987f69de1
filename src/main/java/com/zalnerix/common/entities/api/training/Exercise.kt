package com.zalnerix.common.entities.api.training

import com.zalnerix.common.entities.api.training.historical.HistoricalSession
import com.zalnerix.common.entities.api.training.workout.Execution
import java.io.Serializable

/**
 * One exercise (or center activity, or sport) of a workout session. It is done when completed,
 * validated (dateValidation) or cancelled (dateCancelation). It carries its planned series
 * (executions) and the series last done (series).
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
    val urlVideo: String?,
    val urlExternalVideo: String?,
    val isCompleted: Boolean,
    val dateValidation: String?,
    val dateCancelation: String?,
    val description: String?,
    val executions: ArrayList<Execution>?,
    val series: ArrayList<HistoricalSession>?,
    val idGroupMuscle: Int? = null,
    val timeDuration: Int? = null,
    val distance: Int? = null
) : Serializable
