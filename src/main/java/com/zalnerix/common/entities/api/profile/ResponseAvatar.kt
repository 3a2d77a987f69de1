package com.zalnerix.common.entities.api.profile

/** The member's avatar as the server now holds it. */
data class ResponseAvatar(val urlAvatar: String?)
