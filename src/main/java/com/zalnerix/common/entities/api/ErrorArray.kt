package com.zalnerix.common.entities.api

/** A server's error body: {"errors":[{"code":..,"message":..}]}. */
data class ErrorArray(
    val errors: List<ErrorData>
)
