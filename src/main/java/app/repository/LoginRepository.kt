package app.repository

import android.content.SharedPreferences

/**
 * The logged-in member's ids, read from the login preferences where the login keeps them; a
 * change of account shows in the next read.
 */
class LoginRepository(private val preferences: SharedPreferences) {

    /** The user id that the workout and booking paths carry. */
    val userId: String
        @JvmName("readUserId") get() = getUserId()

    fun getUserId(): String = preferences.getString(KEY_USER_ID, "") ?: ""

    /** The member id that the members paths carry. */
    fun getMemberId(): Int = preferences.getInt(KEY_MEMBER_ID, 0)

    /** The member's center id. */
    fun getCenterId(): Long = preferences.getLong(KEY_CENTER_ID, 0L)

    /** The e-mail the member logged in with. */
    fun getEmail(): String = preferences.getString(KEY_EMAIL, "") ?: ""

    /** Keeps the session of a login under the keys above. */
    fun save(userId: String, memberId: Int, userTypeId: String?, centerId: Long, email: String) {
        preferences.edit().putString(KEY_USER_ID, userId).putInt(KEY_MEMBER_ID, memberId)
            .putString(KEY_USER_TYPE_ID, userTypeId).putLong(KEY_CENTER_ID, centerId)
            .putString(KEY_EMAIL, email).apply()
    }

    companion object {
        const val PREFERENCES = "LOGIN_PREFERENCES"
        const val KEY_USER_ID = "USER_ID"
        const val KEY_MEMBER_ID = "MEMBER_ID"
        const val KEY_USER_TYPE_ID = "USER_TYPE_ID"
        const val KEY_CENTER_ID = "CENTER_ID"
        const val KEY_EMAIL = "EMAIL"
    }
}
