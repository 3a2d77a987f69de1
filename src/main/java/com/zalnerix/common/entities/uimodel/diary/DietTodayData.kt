package com.zalnerix.common.entities.uimodel.diary

/** Today's diet: whether the member has one, may start one, and the calories eaten so far. */
data class DietTodayData(
    val hasDiet: Boolean = false,
    val hasPermission: Boolean = false,
    val consumedCalories: Int = 0,
    val totalCalories: Int = 0
)
