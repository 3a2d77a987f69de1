package com.zalnerix.training.components

import com.proyecto.cmasclub.tgcustom.R

/**
 * Enum that represents the different possible metrics of an exercise.
 *
 * @property labelRes The label of the metric.
 * @property iconRes The icon of the metric.
 */
enum class ExerciseMetric(val labelRes: Int, val iconRes: Int) {
    REPETITIONS(R.string.txt_repetitions_label, R.drawable.ic_repetition),
    LOAD(R.string.txt_weight_load_label, R.drawable.ic_load_exercise),
    WEIGHT(R.string.txt_weight_label, R.drawable.ic_weight),
    /**
     * EXECUTION_TIME and DURATION share ic_time_duration, so only their labels tell them apart.
     */
    EXECUTION_TIME(R.string.txt_execution_time_label, R.drawable.ic_time_duration),
    /**
     * The label reads as rest between sets, not rest after the exercise.
     */
    REST_TIME(R.string.txt_rest_between_sets, R.drawable.ic_doss),
    DISTANCE(R.string.txt_distance_label, R.drawable.ic_distance),
    DURATION(R.string.txt_duration_label, R.drawable.ic_time_duration),
    DATE(R.string.txt_date_label, R.drawable.ic_calendar_exercise),
    HOUR(R.string.txt_hour_label, R.drawable.ic_clock)
}
