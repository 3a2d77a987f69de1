package com.zalnerix.common.entities.api

/** A center of the club, as the center lists show it. */
data class CentersData @JvmOverloads constructor(
    val id: Int,
    val name: String,
    val address: String? = null
)
