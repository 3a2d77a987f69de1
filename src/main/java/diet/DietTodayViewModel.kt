package diet

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.home.HomeApi
import app.repository.LoginRepository
import com.proyecto.cmasclub.tgcustom.R
import com.zalnerix.common.entities.uimodel.diary.DietTodayData
import kotlinx.coroutines.launch

/** The diet card's day; a failed call reads as no diet. */
class DietTodayViewModel(
    private val context: Context,
    private val api: HomeApi,
    private val loginRepository: LoginRepository
) : ViewModel() {
    val dietToday = MutableLiveData<DietTodayData>()

    fun loadDietToday() {
        viewModelScope.launch {
            dietToday.value = try {
                api.getDietToday(context.getString(R.string.url_base_members) +
                        context.getString(R.string.endpoint_get_diet_today, loginRepository.getMemberId())).await()
            } catch (e: Exception) {
                DietTodayData()
            }
        }
    }
}
