package com.zalnerix.common.entities.api

/**
 * The member's own permissions, stored as JSON under MEMBER_PERMISSION_SETTINGS.
 */
data class MemberPermissionDataSettings(
    val isActiveServicePremiun: Boolean,
    val isActiveOnBoarding: Boolean = false,
    val isAnsweredOnBoarding: Boolean = false
)
