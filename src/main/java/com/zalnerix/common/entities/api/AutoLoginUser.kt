/*
 * Carries an API key and a token, both required non-null strings.
 */
package com.zalnerix.common.entities.api

data class AutoLoginUser(
    val apiKey: String,
    val token: String
)
