package bf

import androidx.lifecycle.ViewModel
import app.repository.SettingsRepository

/** View model that appModule builds on the settings layer; no screen asks for it yet. */
class PrimaryViewModel(private val listener: SettingsRepository) : ViewModel()
