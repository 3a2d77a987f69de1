package com.zalnerix.common.entities.api.register.centers

import com.zalnerix.common.entities.api.RegionalConfigurationDataSettings
import java.io.Serializable

/** A center open for sign-up: its token for the sign-up call, its legal text and its units. */
data class CentersToRegisterItem(
    val id: Int,
    val name: String,
    val publicToken: String,
    val publicLOPDUrl: String?,
    val regionalConfiguration: RegionalConfigurationDataSettings
) : Serializable
