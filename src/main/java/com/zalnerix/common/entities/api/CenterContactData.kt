package com.zalnerix.common.entities.api

/** One way of contacting the center; only the fields of its typeContact are set. */
data class CenterContactData(
    val typeContact: TypeContact = TypeContact.WEBSITE,
    val name: String? = null,
    val email: String? = null,
    val phoneNumber: String? = null,
    val urlSite: String? = null,
    val lat: Double? = null,
    val lng: Double? = null,
    val facebook: String? = null,
    val instagram: String? = null
)

enum class TypeContact {
    SEND_EMAIL, DATE_TECNICAL, CALL, EXTERNAL_LINK, WEBSITE, LOCATION, FACEBOOK, INSTAGRAM
}

/** The center tab: the center, its menu and its contact options. */
data class CenterHomeData(
    val id: Int = 0,
    val name: String = "",
    val address: String? = null,
    val menu: List<MenuOption> = emptyList(),
    val contact: List<CenterContactData> = emptyList()
)
