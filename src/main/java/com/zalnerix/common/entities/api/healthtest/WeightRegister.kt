package com.zalnerix.common.entities.api.healthtest

/** A manual weigh-in as it is sent: date "yyyy-MM-dd", kg, cm, BMI, fat %, muscle kg; 0.0 when left blank. */
data class WeightRegister(
    val date: String,
    val weight: Double,
    val height: Double,
    val imc: Double,
    val fat: Double,
    val muscle: Double
)
