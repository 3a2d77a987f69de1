package com.zalnerix.common.entities.api.register

import com.zalnerix.common.entities.api.login.LoginResponse

/** The created account: the session it is logged in with. */
data class SignUpResponse(
    val session: LoginResponse
)
