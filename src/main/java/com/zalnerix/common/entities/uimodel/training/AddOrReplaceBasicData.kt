package com.zalnerix.common.entities.uimodel.training

import com.zalnerix.common.entities.api.training.Exercise
import java.io.Serializable

/** Where an exercise is added (routine, week, day), and the exercise swapped when it replaces one. */
data class AddOrReplaceBasicData(
    val idWorkoutHeader: Int,
    val numberWeek: Int,
    val numberDay: Int,
    val exercise: Exercise? = null
) : Serializable
