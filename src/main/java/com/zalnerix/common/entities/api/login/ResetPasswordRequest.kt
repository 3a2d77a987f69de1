package com.zalnerix.common.entities.api.login

/** The new password and its repetition, as the member typed them. */
data class ResetPasswordRequest(
    val password: String,
    val passwordConfirmation: String
)
