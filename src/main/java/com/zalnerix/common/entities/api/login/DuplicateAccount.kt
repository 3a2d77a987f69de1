package com.zalnerix.common.entities.api.login

import java.io.Serializable

/** One of the accounts that share the e-mail and password of a login: its member, photo and center. */
data class DuplicateAccount(
    val memberId: Int,
    val name: String,
    val photo: String?,
    val centerId: Int,
    val centerName: String
) : Serializable
