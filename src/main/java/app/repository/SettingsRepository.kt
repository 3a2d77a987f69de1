package app.repository

import android.content.SharedPreferences
import com.google.gson.Gson
import com.zalnerix.common.entities.api.CenterSettingAndPermissionDataSettings
import com.zalnerix.common.entities.api.LocaleSettings
import com.zalnerix.common.entities.api.ProfileSettings
import com.zalnerix.common.entities.api.RegionalConfigurationDataSettings
import com.zalnerix.common.entities.api.TimeZoneData
import java.util.TimeZone

/**
 * The center's settings as the login stored them: each one a JSON value in the settings
 * preferences, read again on every call.
 */
class SettingsRepository(private val preferences: SharedPreferences, private val gson: Gson) {

    /** The center's settings and enabled features. */
    fun getCenterData(): CenterSettingAndPermissionDataSettings =
        read(KEY_CENTER_SETTINGS, CenterSettingAndPermissionDataSettings::class.java)

    /** Unit labels and formats of the center's region; `date` is the pattern dates are shown in. */
    fun getRegionalConfiguration(): RegionalConfigurationDataSettings =
        read(KEY_REGIONAL_CONFIGURATION, RegionalConfigurationDataSettings::class.java)

    /** As [getRegionalConfiguration]; until the center's settings are stored, the plain day-first formats. */
    fun getRegionalConfigurationOrDefault(): RegionalConfigurationDataSettings =
        runCatching { getRegionalConfiguration() }.getOrNull() ?: RegionalConfigurationDataSettings("kg", "cm", "m", "dd/MM/yyyy")

    /** The center's time zone. */
    fun getTimeZoneData(): TimeZoneData = read(KEY_TIME_ZONE, TimeZoneData::class.java)

    fun locale(): LocaleSettings = LocaleSettings(TimeZone.getTimeZone(getTimeZoneData().timeZoneByIana))

    /** The member's height and birth date as the login stored them; height 0.0 when there is none. */
    fun profile(): ProfileSettings =
        read(KEY_PROFILE, ProfileSettings::class.java) ?: ProfileSettings(0.0)

    /** Keeps the center's settings, regional configuration, time zone and the member's profile as the login gave them (JSON). */
    fun save(centerSettings: String, regionalConfiguration: String, timeZone: String, profile: String) {
        preferences.edit().putString(KEY_CENTER_SETTINGS, centerSettings)
            .putString(KEY_REGIONAL_CONFIGURATION, regionalConfiguration)
            .putString(KEY_TIME_ZONE, timeZone).putString(KEY_PROFILE, profile).apply()
    }

    private fun <T> read(key: String, type: Class<T>): T =
        gson.fromJson(preferences.getString(key, ""), type)

    companion object {
        const val PREFERENCES = "SETTINGS_DATA_PREFERENCES"
        const val KEY_CENTER_SETTINGS = "CENTER_SETTINGS_PERMISSION"
        const val KEY_REGIONAL_CONFIGURATION = "REGIONAL_CONFIGURATION"
        const val KEY_TIME_ZONE = "TIME_ZONE"
        const val KEY_PROFILE = "PROFILE"
    }
}
