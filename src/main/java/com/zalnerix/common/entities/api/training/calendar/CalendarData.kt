package com.zalnerix.common.entities.api.training.calendar

import com.zalnerix.common.entities.api.training.Exercise

/** The member's note on a logged entry. */
data class ObservationsData(val observation: String)

/** What the member logged between two dates. */
data class WorkoutsCalendar(val exercises: ArrayList<Exercise>)

/**
 * A center class (idActivity), sport (idSport) or machine exercise (idExercise) logged on datePerformed,
 * with its metrics (seconds, metres, kg) and note; idRegister names the entry when it is edited.
 */
data class ParamsRegisterNewActivityOrSport(
    val idRegister: Long? = null,
    val idActivity: Int? = null,
    val idSport: Int? = null,
    val idExercise: Int? = null,
    val datePerformed: String,
    val duration: Int = 0,
    val distance: Int = 0,
    val rest: Int = 0,
    val load: Double = 0.0,
    val weight: Double = 0.0,
    val numberRepetition: String = "",
    val numberSeries: Int = 0,
    val observation: String = ""
)

data class RegisterActivityOrSportResponse(val idRegister: Long)
