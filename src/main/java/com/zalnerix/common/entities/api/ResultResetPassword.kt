package com.zalnerix.common.entities.api

/** The reset-password answer. */
data class ResultResetPassword(
    val success: Boolean
)
