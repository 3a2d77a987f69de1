package app.repository

import android.content.SharedPreferences

/** What kind of account is logged in, from the login preferences. */
class AccountInfo(private val preferences: SharedPreferences) {

    /** The user type id; "2918" is a potential user, not yet a member. Null before a login. */
    fun getUserTypeId(): String? = preferences.getString(LoginRepository.KEY_USER_TYPE_ID, null)
}
