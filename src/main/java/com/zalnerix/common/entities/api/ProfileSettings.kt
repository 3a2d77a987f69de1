package com.zalnerix.common.entities.api

/** The member's body data the login keeps: height in centimetres, 0.0 when unknown; birth date yyyy-MM-dd. */
data class ProfileSettings(
    val height: Double,
    val birthdate: String? = null
)
