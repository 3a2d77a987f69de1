package com.zalnerix.common.entities.uimodel.diary

import com.zalnerix.common.entities.api.diet.MenuDiet

/**
 * Today's diet: whether the member has one, may start one, the calories eaten so far, and the
 * day's menu with its position in the diet (what "show dishes" opens).
 */
data class DietTodayData(
    val hasDiet: Boolean = false,
    val hasPermission: Boolean = false,
    val consumedCalories: Int = 0,
    val totalCalories: Int = 0,
    val dietDay: MenuDiet? = null,
    val dietPosition: Int = 0
)
