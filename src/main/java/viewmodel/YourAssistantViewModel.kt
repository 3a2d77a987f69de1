/*
 * Reads the induction assistant's progress from the members service, with the URL built from the
 * logged-in member's id, and publishes it in assistantProgress.
 */
package viewmodel

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.home.HomeApi
import app.repository.LoginRepository
import com.proyecto.cmasclub.tgcustom.R
import com.zalnerix.common.entities.api.home.AssistantProgressData

/** The induction assistant card's progress; nothing is posted when the call fails. */
class YourAssistantViewModel(
    private val context: Context,
    private val api: HomeApi,
    private val loginRepository: LoginRepository
) : ViewModel() {
    val assistantProgress = MutableLiveData<AssistantProgressData>()

    suspend fun loadAssistantProgress(viewModel: YourAssistantViewModel) {
        try {
            // The result goes to the passed view model's assistantProgress; on any exception that
            // value is left as it was.
            viewModel.assistantProgress.value = api.getAssistantProgress(context.getString(R.string.url_base_members) +
                    context.getString(R.string.endpoint_get_assistant_progress, loginRepository.getMemberId())).await()
        } catch (e: Exception) {
        }
    }
}
