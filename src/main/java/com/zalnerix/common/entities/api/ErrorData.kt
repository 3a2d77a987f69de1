package com.zalnerix.common.entities.api

/** One error the server reports: its code and message. */
data class ErrorData(
    val code: Int,
    val message: String?
)
