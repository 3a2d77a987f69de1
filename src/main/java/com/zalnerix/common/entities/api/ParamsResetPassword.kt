package com.zalnerix.common.entities.api

/** The reset-password body: whose password, and the new one. */
data class ParamsResetPassword(
    val username: String,
    val newPassword: String
)
