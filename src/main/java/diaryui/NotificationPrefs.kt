package diaryui

import android.content.SharedPreferences

/** The pushed notification the member tapped, kept until the diary opens the history on it. */
class NotificationPrefs(preferences: SharedPreferences) {
    val store = Store(preferences)

    class Store(val preferences: SharedPreferences) {
        val hasNotificationKey = KEY_HAS_NOTIFICATION
        val urlSelectedKey = KEY_URL_SELECTED
        val optionSelectedKey = KEY_OPTION_SELECTED
    }

    companion object {
        const val PREFERENCES = "NOTIFICATION_PREFERENCES"
        const val KEY_HAS_NOTIFICATION = "HAS_NOTIFICATION"
        const val KEY_URL_SELECTED = "URL_SELECTED"
        const val KEY_OPTION_SELECTED = "OPTION_SELECTED"

        @JvmStatic
        fun clear(preferences: SharedPreferences) {
            preferences.edit().remove(KEY_HAS_NOTIFICATION).remove(KEY_URL_SELECTED)
                .remove(KEY_OPTION_SELECTED).apply()
        }
    }
}
