package profile

/** The member's profile as stored after the last read: the names the profile header joins. */
data class MemberData(
    val name: String = "",
    val lastName: String = "",
    val email: String = ""
)
