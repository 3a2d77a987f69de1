package com.zalnerix.common.entities.uimodel.chat

/** A category of the center's staff the member can chat with. */
data class ProfessionalCategory(val name: String? = null, val staff: ArrayList<ProfessionalForNewChat>? = null)

/** A professional the member can start a conversation with. */
data class ProfessionalForNewChat(
    val idUser: Int = 0,
    val idCenter: Int = 0,
    val name: String = "",
    val category: String = "",
    val urlPhoto: String? = null
)
