package com.zalnerix.common.entities.api

/** The member's body data the login keeps: height in centimetres, 0.0 when unknown. */
data class ProfileSettings(
    val height: Double
)
