package viewmodel

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.home.HomeApi
import app.home.HomePrefs
import app.repository.LoginRepository
import com.proyecto.cmasclub.tgcustom.R
import com.zalnerix.common.entities.api.AdsData
import kotlinx.coroutines.launch

/** The blocking ad the center shows the member; null when there is none or the call fails. */
class AdsViewModel(
    private val context: Context,
    private val api: HomeApi,
    private val loginRepository: LoginRepository,
    val prefs: HomePrefs
) : ViewModel() {
    val adsLiveData = MutableLiveData<AdsData?>()

    /** The ad the member closed; a new view of the diary does not show it again. */
    var closedAd: AdsData? = null

    fun loadAds() {
        viewModelScope.launch {
            adsLiveData.value = try {
                api.getBlockingAd(context.getString(R.string.url_base_members) +
                        context.getString(R.string.endpoint_get_blocking_ads, loginRepository.getMemberId())).await().firstOrNull()
            } catch (e: Exception) {
                null
            }
        }
    }
}
