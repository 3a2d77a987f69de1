package com.zalnerix.common.entities.uimodel.healthtest

import com.zalnerix.common.entities.uimodel.profile.ProgressProfileOptionsType
import java.io.Serializable

/** Which health-test screen to open, and its title. */
data class HealthTestArguments(
    val name: String? = null,
    val type: ProgressProfileOptionsType
) : Serializable
