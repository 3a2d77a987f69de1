package com.zalnerix.common.entities.uimodel.healthtest

/** The blood-pressure screen's data: the reading rows, their table and the averages. */
data class BloodPressureInfo(
    val values: ArrayList<BloodPressureValue>,
    val tableData: BloodPressureTable?,
    val averageSystoticPressure: Int,
    val averageDiastoticPressure: Int,
    val averagePulsePressure: Int
)
