package com.zalnerix.common.entities.api.login

import com.google.gson.JsonObject

/** The login's body: the credentials, and the picked account's center and hash when several share them. */
data class LoginRequest(
    val email: String?,
    val password: String,
    val centerId: Int? = null,
    val hash: String? = null
)

/**
 * The login's answer: the accounts to pick from (with the hash that names this login), or the
 * session with the center's settings and the state of each onboarding step.
 */
data class LoginResponse(
    val hash: String? = null,
    val accounts: List<DuplicateAccount>? = null,
    val userId: String? = null,
    val email: String? = null,
    val memberId: Int = 0,
    val userTypeId: String? = null,
    val centerId: Long = 0,
    val mustChangePassword: Boolean = false,
    val termsAccepted: Boolean = true,
    val inductionPending: Boolean = false,
    val emailVerified: Boolean = true,
    val centerSettings: JsonObject? = null,
    val regionalConfiguration: JsonObject? = null,
    val timeZone: JsonObject? = null,
    /** The member's body data ([com.zalnerix.common.entities.api.ProfileSettings]). */
    val profile: JsonObject? = null
)
