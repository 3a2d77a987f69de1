package settings

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.repository.SettingsRepository
import com.zalnerix.common.entities.uimodel.settings.BasculeConfig
import kotlinx.coroutines.launch
import livedata.StateLiveData
import result.Result

/** The smart-scale profile being edited, and whether the last save went through. */
class BasculeConfigViewModel(
    val basculeRepository: BasculeRepository,
    private val settingsRepository: SettingsRepository
) : ViewModel() {

    val basculeConfig = MutableLiveData<BasculeConfig>()
    val basculeState = StateLiveData<Boolean>()

    /** Heights are entered in feet and inches where the center measures lengths in inches. */
    fun isImperial(): Boolean = try {
        settingsRepository.getRegionalConfiguration().centimetersText.trim().lowercase() in setOf("in", "ft")
    } catch (e: Exception) {
        false
    }

    fun save(config: BasculeConfig) {
        viewModelScope.launch {
            val result = basculeRepository.saveBasculeConfig(config)
            if (result is Result.Success) basculeConfig.value = result.data
            basculeState.value = result is Result.Success
        }
    }
}
