/*
 * When created, the form loads the member's weighing history and keeps its first entry as the last
 * weight. Units come from the regional configuration. submitWeighing posts the form's values to
 * the members endpoint through HealthTestApi and records true or false in saved.
 */
package uc

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import api.HealthTestApi
import app.repository.LoginRepository
import app.repository.SettingsRepository
import app.repository2.HealthTestRepository
import com.proyecto.cmasclub.tgcustom.R
import com.zalnerix.common.entities.api.healthtest.WeightHistoryItem
import com.zalnerix.common.entities.api.healthtest.WeightRegister
import formatting.NumberFormatUtils
import kotlinx.coroutines.launch
import result.Result

/**
 * The manual weigh-in form: the center's units, the member's last weight (weightState tells whether
 * there is one) and the submission, whose outcome lands in saved.
 */
class ManualWeightViewModel(
    private val context: Context,
    @JvmField val settings: SettingsRepository,
    private val loginRepository: LoginRepository,
    private val repository: HealthTestRepository,
    private val api: HealthTestApi
) : ViewModel() {
    val weightState = MutableLiveData<Boolean>()
    val saved = MutableLiveData<Boolean>()
    /**
     * This is a 0 kg placeholder until the history load succeeds with at least one entry.
     */
    var lastWeight = WeightHistoryItem(0, "", 0.0)
        private set

    init {
        viewModelScope.launch {
            val history = repository.getWeigingHistory(loginRepository.getMemberId(), 1)
            (history as? Result.Success)?.data?.firstOrNull()?.let { lastWeight = it }
            // This is false when the load failed, the list was empty, or the first entry's kg is
            // not above 0.
            weightState.value = history is Result.Success && lastWeight.kg > 0
        }
    }

    /**
     * Any height unit text other than "cm" counts as imperial. lastWeightStr then multiplies by
     * 2.20462, so 70 kg becomes 154.3234 before rounding.
     */
    fun isImperial(): Boolean = settings.getRegionalConfiguration().centimetersText != "cm"

    /** The last weight in the form's unit, kg or lb. */
    fun lastWeightStr(): String =
        NumberFormatUtils.format(NumberFormatUtils.round(lastWeight.kg * if (isImperial()) 2.20462 else 1.0, 2))

    suspend fun submitWeighing(height: Double, date: String, weight: Double, imc: Double, fat: Double, muscle: Double) {
        val url = context.getString(R.string.url_base_members) +
            context.getString(R.string.endpoint_set_manual_weight, loginRepository.getMemberId())
        // Assigning value directly rather than posting it means this must run on the main thread.
        saved.value = try {
            // The reply is discarded. Finishing without an exception counts as saved.
            api.registerWeight(url, WeightRegister(date, weight, height, imc, fat, muscle)).await()
            true
        } catch (ex: Exception) {
            // Any exception, network or HTTP, gives false.
            false
        }
    }
}
