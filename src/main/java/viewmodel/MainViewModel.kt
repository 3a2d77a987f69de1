package viewmodel

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.home.HomeApi
import app.home.HomePrefs
import app.repository.LoginRepository
import com.proyecto.cmasclub.tgcustom.R
import components.DiaryComponent
import diaryui.NotificationPrefs
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent

/**
 * The home diary: reads the member's permissions and the center's settings on every visit, and
 * holds the diary's cards. mainFlagLiveData tells whether the read succeeded; on a failure the
 * cards are built from what the login stored.
 */
class MainViewModel(
    private val context: Context,
    private val api: HomeApi,
    private val loginRepository: LoginRepository,
    val prefs: HomePrefs,
    val notificationPrefs: NotificationPrefs
) : ViewModel(), KoinComponent {
    val mainFlagLiveData = MutableLiveData<Boolean>()
    var controllers: ArrayList<DiaryComponent> = ArrayList()

    fun loadMain() {
        viewModelScope.launch {
            mainFlagLiveData.value = try {
                prefs.save(api.getHome(context.getString(R.string.url_base_members) +
                        context.getString(R.string.endpoint_get_home, loginRepository.getMemberId())).await())
                true
            } catch (e: Exception) {
                false
            }
        }
    }
}
