package fe

import android.content.SharedPreferences

/** One stored value: the preferences file and the key it is kept under. */
open class PreferenceKey(val sharedPreferences: SharedPreferences, val key: String)

/** The logged-in client's id. */
class LoginPreferences(sharedPreferences: SharedPreferences, key: String) :
    PreferenceKey(sharedPreferences, key) {

    fun getIdClient(): Int = sharedPreferences.getInt(key, 0)
}

/** The logged-in member's center id. */
class CenterPreferences(sharedPreferences: SharedPreferences, key: String) :
    PreferenceKey(sharedPreferences, key) {

    fun getIdCenter(): Long = sharedPreferences.getLong(key, 0L)
}

/** The app version last reported to the server. */
class VersionPreferences(sharedPreferences: SharedPreferences, key: String) :
    PreferenceKey(sharedPreferences, key)

/** The device's push token. */
class ParseDeviceTokenPreference(sharedPreferences: SharedPreferences, key: String) :
    PreferenceKey(sharedPreferences, key)

/** The date ("yyyy-MM-dd") the push token was last registered. */
class RegisterParsePreference(sharedPreferences: SharedPreferences, key: String) :
    PreferenceKey(sharedPreferences, key)

/** Whether the member has an induction assistant under way; the induction survey clears it. */
class OnboardingPreference(val preferences: SharedPreferences, val key: String)
