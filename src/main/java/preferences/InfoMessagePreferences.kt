package preferences

import android.content.SharedPreferences

/** Whether an info message (the health score's snackbar) is still to be shown, kept under keyShowSnackbar. */
class InfoMessagePreferences(
    @JvmField val sharedPreferences: SharedPreferences,
    @JvmField val keyShowSnackbar: String
)
