package com.zalnerix.common.entities.api.profile

/** Where the server keeps an uploaded picture. */
data class SaveBase64Response(val url: String?)
