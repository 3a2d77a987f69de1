package com.zalnerix.common.entities.api.profile

/** The member's new avatar: the address of an uploaded picture. */
data class ChangeProfileAvatar(val idMember: Int, val urlAvatar: String)
