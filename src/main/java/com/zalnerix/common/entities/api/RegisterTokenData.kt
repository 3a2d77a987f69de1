package com.zalnerix.common.entities.api

/** A device's push token as the server registers it, with the member, center and app version. */
data class RegisterTokenData(
    val idClient: Int,
    val idCenter: Int,
    val token: String,
    val deviceId: String,
    val platform: String
)
