/*
 * Reads the member's last weigh-in from the members service and publishes it in lastWeight for the
 * weight card. The URL is the members base address joined to the last-weight endpoint, filled with
 * the logged-in member's id.
 */
package viewmodel

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.home.HomeApi
import app.repository.LoginRepository
import com.proyecto.cmasclub.tgcustom.R
import com.zalnerix.common.entities.api.home.CurrentWeightData

/** The weight card's last weigh-in; nothing is posted when the call fails. */
class LastWeightViewModel(
    private val context: Context,
    private val api: HomeApi,
    private val loginRepository: LoginRepository
) : ViewModel() {
    val lastWeight = MutableLiveData<CurrentWeightData>()

    suspend fun loadLastWeight() {
        try {
            // setValue is used, so this must be called from a coroutine on the main thread; any
            // exception leaves lastWeight with its earlier value.
            lastWeight.value = api.getLastWeight(context.getString(R.string.url_base_members) +
                    context.getString(R.string.endpoint_get_last_weight, loginRepository.getMemberId())).await()
        } catch (e: Exception) {
        }
    }
}
