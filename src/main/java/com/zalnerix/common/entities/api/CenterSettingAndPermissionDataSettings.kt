package com.zalnerix.common.entities.api

/**
 * The member's center: its settings and the features it has switched on, stored as JSON by the
 * settings layer.
 */
data class CenterSettingAndPermissionDataSettings(
    val centerSetting: CenterSetting,
    val centerPermission: CenterPermission
) {

    data class CenterSetting(
        val bookingType: Int,
        val publicLOPDUrl: String?
    )

    data class CenterPermission(
        val isActiveScaleManual: Boolean,
        val isActiveQRLifeFitness: Boolean,
        val isActiveLoyalty: Boolean,
        val isActivePremium: Boolean,
        val isActiveOnBoarding: Boolean,
        val isActiveDiet: Boolean,
        val isActiveChat: Boolean,
        val canMemberEditWorkout: Boolean,
        /** The smart scale is switched on for the center's members (the profile's weigh-in and the scale settings). */
        val isActiveScale: Boolean = false
    )
}
