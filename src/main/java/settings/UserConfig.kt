package settings

/** The member's app options kept on the server: the onboarding assistant flag. */
data class UserConfig(val isActiveOnBoarding: Boolean = false)
