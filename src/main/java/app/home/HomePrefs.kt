package app.home

import android.content.SharedPreferences
import com.google.gson.Gson
import app.repository.SettingsRepository
import com.zalnerix.common.entities.api.CenterSettingAndPermissionDataSettings
import com.zalnerix.common.entities.api.MemberPermissionDataSettings
import com.zalnerix.common.entities.api.home.HomeData
import settings.BasculeKeys

/** The home's stored values, in the settings preferences where the header reads them too. */
class HomePrefs(private val preferences: SharedPreferences, private val gson: Gson, private val scale: BasculeKeys) {
    val onboardingCompleted = HomePreference(preferences, "ONBOARDING_COMPLETED")
    val adClickMode = HomePreference(preferences, "AD_CLICK_MODE")
    val pollPending = HomePreference(preferences, "POLL_PENDING")
    val selectedCenter = HomePreference(preferences, "SELECTED_CENTER")

    /** The member's permissions; none are granted until the home has read them. */
    fun getMemberPermissionSettings(): MemberPermissionDataSettings =
        gson.fromJson(preferences.getString(KEY_MEMBER_PERMISSION, ""), MemberPermissionDataSettings::class.java)
            ?: MemberPermissionDataSettings(false)

    fun getCenterSettings(): CenterSettingAndPermissionDataSettings =
        gson.fromJson(preferences.getString(SettingsRepository.KEY_CENTER_SETTINGS, ""), CenterSettingAndPermissionDataSettings::class.java)

    /** The member's first name, as the polls greet them. */
    fun getMemberName(): String = preferences.getString(KEY_MEMBER_NAME, "") ?: ""

    /** Keeps what the home read, under the keys the header, the settings and the profile's scale read. */
    fun save(home: HomeData) {
        preferences.edit().apply {
            home.name?.let { putString(KEY_MEMBER_NAME, it) }
            home.memberPermission?.let { putString(KEY_MEMBER_PERMISSION, gson.toJson(it)) }
            home.centerSettings?.let {
                putString(SettingsRepository.KEY_CENTER_SETTINGS, gson.toJson(it))
                putBoolean(scale.basculeKey, it.centerPermission.isActiveScale)
            }
        }.apply()
    }

    companion object {
        const val KEY_MEMBER_PERMISSION = "MEMBER_PERMISSION_SETTINGS"
        const val KEY_MEMBER_NAME = "MEMBER_NAME"
    }
}

/** One stored value: the preferences file and its key. */
class HomePreference(val preferences: SharedPreferences, val key: String)
