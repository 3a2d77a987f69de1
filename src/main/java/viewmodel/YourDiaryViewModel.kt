/*
 * Reads the member's coming agenda activities from the members service, with the URL built from
 * the logged-in member's id, for the agenda card.
 */
package viewmodel

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.home.HomeApi
import app.repository.LoginRepository
import com.proyecto.cmasclub.tgcustom.R
import com.zalnerix.common.entities.api.home.DiaryActivityData

/** The agenda card's coming activities; a failed call shows an empty agenda. */
class YourDiaryViewModel(
    private val context: Context,
    private val api: HomeApi,
    private val loginRepository: LoginRepository
) : ViewModel() {
    val diaryActivities = MutableLiveData<DiaryActivityData>()

    suspend fun loadDiaryActivities(viewModel: YourDiaryViewModel) {
        // Sets the passed view model's diaryActivities. Any exception sets a default
        // DiaryActivityData, so observers get a value on failure as well.
        viewModel.diaryActivities.value = try {
            api.getDiaryActivities(context.getString(R.string.url_base_members) +
                    context.getString(R.string.endpoint_get_diary_activities, loginRepository.getMemberId())).await()
        } catch (e: Exception) {
            DiaryActivityData()
        }
    }
}
