package com.zalnerix.common.utils

import com.proyecto.cmasclub.tgcustom.R

/** The muscle groups exercises are filtered by; the first stands for all of them. */
enum class ExerciseGroup(val subFilterId: Int, val labelRes: Int) {
    ALL(-1, R.string.txt_all_exercises),
    CHEST(1, R.string.txt_muscle_chest),
    BACK(2, R.string.txt_muscle_back),
    SHOULDERS(3, R.string.txt_muscle_shoulders),
    ARMS(4, R.string.txt_muscle_arms),
    LEGS(5, R.string.txt_muscle_legs),
    ABS(6, R.string.txt_muscle_abs)
}
