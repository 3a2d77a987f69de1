package com.zalnerix.common.entities.uimodel.profile

/** The options of the profile's progress tab, each a health-test screen. */
enum class ProgressProfileOptionsType {
    TRACING, NUTRITIONAL_ANALYSIS, STRENGTH, ROCKPORT, MICROFIT, PARQ, MEASUREMENTS, BLOOD_PRESSURE,
    VO2, COOPER, FLEXIBILITY, WEIGING_HISTORY
}
