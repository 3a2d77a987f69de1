package app.profile.ui

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import settings.BasculeRepository

/** Whether the member's smart-scale service is active. */
data class ScaleState(val isActiveScale: Boolean)

/** The summary tab's state: the smart-scale service, as the scale flag keeps it. */
class ProfileMenuViewModel(basculeRepository: BasculeRepository) : ViewModel() {

    @JvmField
    val scaleState = MutableLiveData(
        ScaleState(basculeRepository.preferences.sharedPreferences.getBoolean(basculeRepository.preferences.basculeKey, false))
    )
}
