package com.zalnerix.common.entities.api.training.workout

import com.zalnerix.common.entities.api.training.Exercise
import java.io.Serializable

/** One session of a routine: its routine, its place in the week and its exercises. */
data class Session(
    val idWorkoutHeader: Int,
    val numberSession: Int,
    val numberWeek: Int,
    val numberDay: Int,
    val exercises: ArrayList<Exercise>
) : Serializable
