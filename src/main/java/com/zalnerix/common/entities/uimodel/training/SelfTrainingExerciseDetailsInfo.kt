package com.zalnerix.common.entities.uimodel.training

import com.zalnerix.common.entities.api.training.Exercise
import java.io.Serializable

/** An exercise of a self-training template (idProduct), under the session named nameOfButton. */
data class SelfTrainingExerciseDetailsInfo(
    val idProduct: Int,
    val nameOfButton: String,
    val exercise: Exercise?
) : Serializable
