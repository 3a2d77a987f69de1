package com.zalnerix.common.entities.api

/** The member's personal data as the members server keeps it. */
data class PersonalData(
    val name: String?,
    val lastName: String?,
    val email: String?,
    val phone: String?,
    val birthdate: String?,
    val address: String?
)
