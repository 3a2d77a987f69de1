package com.zalnerix.common.entities.api.register

import java.io.Serializable

/** What the sign-up steps collect and send to create the account. */
data class RegisterData(
    val email: String,
    val password: String,
    val centerId: Int,
    var gender: String? = null,
    var birthdate: String? = null,
    var height: Int? = null,
    var terms: Terms? = null,
    var preference: Preference? = null
) : Serializable

/** The general terms, accepted or not. */
data class Terms(val accepted: Boolean) : Serializable

/** Whether the member takes push and e-mail notices. */
data class Preference(val pushEmail: Boolean) : Serializable
