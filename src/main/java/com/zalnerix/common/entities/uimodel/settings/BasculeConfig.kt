package com.zalnerix.common.entities.uimodel.settings

/** The member's smart-scale profile: birth date (yyyy-MM-dd), height in cm, type and subtype. */
data class BasculeConfig(
    val birthdate: String = "",
    val height: Int = 0,
    val type: Int = -1,
    val subtype: Int = -1
)
