/*
 * Drives the diet setup screens. loadPersonalData fetches the member's diet answers and weights,
 * saves the answers through PersonalData and sets generateState to Idle, or to Error with the
 * server's custom message. sendGenerateDiet shows Loading at once, then UserReadyToGenerateDiet or
 * Error, and acceptLopd publishes whether the consent call succeeded. PersonalData reads and
 * writes the answers as JSON under one preferences key and reads the center's regional formats,
 * with fallbacks when either is missing.
 */
package viewmodels

import android.content.SharedPreferences
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.diet.repository.DietRepository
import app.repository.SettingsRepository
import com.google.gson.Gson
import com.zalnerix.common.entities.api.diet.DietUserSettings
import com.zalnerix.common.entities.api.diet.GenerateDiet
import com.zalnerix.common.entities.api.diet.StateGenerationDiet
import com.zalnerix.common.entities.api.home.CurrentWeightData
import kotlinx.coroutines.launch
import result.Result
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** The diet's consent and generation: the member's stored answers, the last weight, the generation state. */
class DietViewModel(
    private val repository: DietRepository,
    val personalData: PersonalData
) : ViewModel() {
    val generateState = MutableLiveData<StateGenerationDiet?>()
    val currentWeight = MutableLiveData<CurrentWeightData?>()
    val lopdAccepted = MutableLiveData<Boolean?>()

    /**
     * Any weight text other than "kg" counts as imperial; with no regional configuration the
     * fallback is "kg", which means metric.
     */
    fun isImperial() = personalData.formats().weightText != "kg"

    /** Refreshes the stored answers and the last weight from the server. */
    fun loadPersonalData() {
        viewModelScope.launch {
            when (val result = repository.getPersonalData()) {
                is Result.Success -> {
                    // Settings absent from the answer leave the stored ones in place.
                    result.data.settings?.let { personalData.save(it) }
                    // Only the weight list is filled; the other fields of CurrentWeightData keep
                    // their defaults.
                    currentWeight.value = CurrentWeightData(weightList = result.data.weightList)
                    generateState.value = StateGenerationDiet.Idle
                }
                is Result.Failure -> generateState.value = StateGenerationDiet.Error(result.customMessage as String?)
            }
        }
    }

    fun sendGenerateDiet(data: GenerateDiet) {
        // Set before the coroutine starts, so the screen shows progress at once.
        generateState.value = StateGenerationDiet.Loading
        viewModelScope.launch {
            generateState.value = when (val result = repository.generateDiet(data)) {
                is Result.Success -> StateGenerationDiet.UserReadyToGenerateDiet
                is Result.Failure -> StateGenerationDiet.Error(result.customMessage as String?)
            }
        }
    }

    fun acceptLopd() {
        viewModelScope.launch { lopdAccepted.value = repository.acceptLopd() is Result.Success }
    }

    /**
     * The member's diet answers, kept beside the settings, and the formats the form shows them in
     * (the center's date format and units). With no birthdate stored, it is the member's profile's
     * (as the login stored it), else today's.
     */
    class PersonalData(private val preferences: SharedPreferences, private val settingsRepository: SettingsRepository) {
        data class Formats(val date: String, val centimetersText: String, val weightText: String)

        fun settings(): DietUserSettings {
            /**
             * A missing key gives a null string, which Gson turns into null, so a first run starts
             * from a default DietUserSettings.
             */
            val stored = Gson().fromJson(preferences.getString(KEY_DIET_SETTINGS, null), DietUserSettings::class.java)
                ?: DietUserSettings()
            /**
             * Only a missing birthdate is filled: first from the profile's birthdate, else with
             * today as yyyy-MM-dd in the US locale. The filled value is not written back to
             * preferences.
             */
            return if (stored.birthdate == null) stored.copy(birthdate = settingsRepository.profile().birthdate
                ?: SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date())) else stored
        }

        fun save(settings: DietUserSettings) = preferences.edit().putString(KEY_DIET_SETTINGS, Gson().toJson(settings)).apply()

        fun formats(): Formats {
            // Any exception from reading the configuration falls back to dd/MM/yyyy, cm and kg.
            val config = runCatching { settingsRepository.getRegionalConfiguration() }.getOrNull()
            return Formats(config?.date ?: "dd/MM/yyyy", config?.centimetersText ?: "cm", config?.kilogramsText ?: "kg")
        }

        companion object {
            const val KEY_DIET_SETTINGS = "DIET_USER_SETTINGS"
        }
    }
}
