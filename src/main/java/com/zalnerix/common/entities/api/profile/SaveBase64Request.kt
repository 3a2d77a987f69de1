package com.zalnerix.common.entities.api.profile

/** A picture sent to the server as Base64 text. */
data class SaveBase64Request(val imageBase64: String)
