package com.zalnerix.common.entities.api.healthtest.vo2test

/** One VO2 test result, in ml/min. */
data class V02TestItem(
    val date: String,
    val vo2: Double
)
