package com.zalnerix.common.entities.api.training

import com.zalnerix.common.entities.api.training.historical.HistoricalSession
import com.zalnerix.common.entities.api.training.workout.Execution
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * One exercise (or center activity, or sport) of a workout session. It is done when completed,
 * validated (dateValidation) or cancelled (dateCancelation). It carries its planned series
 * (executions) and the series last done (series). Logged in the calendar (idRegister), it carries
 * the values done: date, seconds, metres, load (%), kg, repetitions and serie, and the machine used
 * (platform and room machine).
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
    val timeDuration: Int = 0,
    val distance: Int = 0,
    val idRegister: Long? = null,
    val dateCompleted: String? = null,
    val timeRestSeconds: Int = 0,
    val weight: Double = 0.0,
    val weightKg: Double = 0.0,
    @SerializedName("numberRepetition") private val repetitions: String? = null,
    val numberSerie: Int = 0,
    val platform: Int? = null,
    val roomMachineInfo: ArrayList<RoomMachineInfo>? = null,
    val urlExercise: String? = null,
    val urlExerciseImageAlternative: String? = null
) : Serializable {
    /** The repetitions logged; the server leaves them out of an entry that has none. */
    val numberRepetition: String get() = repetitions.orEmpty()
}

/** The machine of the center's room that a machine workout was done on. */
data class RoomMachineInfo(val machineName: String?) : Serializable
