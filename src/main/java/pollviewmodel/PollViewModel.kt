package pollviewmodel

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.home.HomeApi
import app.home.HomePrefs
import app.repository.LoginRepository
import com.proyecto.cmasclub.tgcustom.R
import com.zalnerix.common.entities.api.CenterHomeData
import com.zalnerix.common.entities.api.CentersData
import kotlinx.coroutines.launch

/**
 * The center tab: the centers the member can pick (in the center poll), the picked one, and that
 * center's menu and contact. A failed call posts an empty list or null.
 */
class PollViewModel(
    private val context: Context,
    private val api: HomeApi,
    private val loginRepository: LoginRepository,
    prefs: HomePrefs
) : ViewModel() {
    @JvmField
    val centerSelection = CenterSelection(prefs, loginRepository)
    val centers = MutableLiveData<List<CentersData>>()
    val center = MutableLiveData<CenterHomeData?>()

    fun loadCenters() {
        viewModelScope.launch {
            centers.value = try {
                api.getMemberCenters(url(R.string.endpoint_get_member_centers, loginRepository.getMemberId())).await()
            } catch (e: Exception) {
                emptyList()
            }
        }
    }

    fun loadCenter() {
        viewModelScope.launch {
            center.value = try {
                api.getCenterHome(url(R.string.endpoint_get_center_home, loginRepository.getMemberId(), centerSelection.selectedId())).await()
            } catch (e: Exception) {
                null
            }
        }
    }

    private fun url(endpoint: Int, vararg args: Any) =
        context.getString(R.string.url_base_members) + context.getString(endpoint, *args)

    /** The center the tab shows: the picked one, else the member's own. */
    class CenterSelection(private val prefs: HomePrefs, private val loginRepository: LoginRepository) {
        fun select(center: CentersData) {
            prefs.selectedCenter.preferences.edit().putLong(prefs.selectedCenter.key, center.id.toLong()).apply()
        }

        fun selectedId(): Long = prefs.selectedCenter.preferences.getLong(prefs.selectedCenter.key, loginRepository.getCenterId())
    }
}
