package induction.coroutines

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.bravevan.BraveVanRepository
import app.dialog.ResultScreenFragment
import app.induction.PrimaryColor
import app.repository.SettingsRepository
import com.proyecto.cmasclub.tgcustom.R
import com.zalnerix.common.entities.api.RegionalConfigurationDataSettings
import com.zalnerix.common.entities.api.onboarding.OnBoardingTaskList
import com.zalnerix.common.entities.uimodel.braveVan.BraveVanActionType
import com.zalnerix.common.entities.uimodel.commons.LevelResultScreen
import com.zalnerix.common.entities.uimodel.commons.ResultData
import com.zalnerix.common.entities.uimodel.commons.TypeResultScreen
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import profile.ProfileRepository

/** The induction assistant's task list: the tasks, how many are left, and switching the assistant off. */
class BraveVanListViewModel(
    private val context: Context,
    val braveVanRepository: BraveVanRepository,
    private val profileRepository: ProfileRepository,
    settingsRepository: SettingsRepository
) : ViewModel() {
    val taskList = MutableLiveData<OnBoardingTaskList>()
    /** The tasks not performed yet; 0 sends the member to the thanks screen. */
    val taskCount = MutableLiveData<Int>()
    /** The center's formats; its date pattern shows the tasks' dates. */
    val currentDate: StateFlow<RegionalConfigurationDataSettings> = MutableStateFlow(settingsRepository.getRegionalConfigurationOrDefault())

    fun getLogo(): Int = R.drawable.ic_common_icon

    fun getPrimaryColor(): PrimaryColor? = PrimaryColor.of(context)

    /** "n of m tasks done", for the thanks screen. */
    fun getCapturesInfo(): String {
        val tasks = taskList.value.orEmpty()
        return context.getString(
            R.string.txt_tasks_done_of,
            tasks.count { it.state == BraveVanActionType.ACTION_PERFORMED.id },
            tasks.size
        )
    }

    fun onTasksLoaded(tasks: OnBoardingTaskList) {
        taskList.value = tasks
        taskCount.value = tasks.count { it.state != BraveVanActionType.ACTION_PERFORMED.id }
    }

    /** Asks before switching the assistant off; on yes it is switched off and the assistant closes. */
    fun showDiscardDialog(fragment: Fragment) {
        val dialog = ResultScreenFragment()
        dialog.resultData = ResultData(
            title = context.getString(R.string.txt_discard_assistant_title),
            subtitle = context.getString(R.string.txt_discard_assistant_message),
            textButton1 = context.getString(R.string.btn_txt_yes),
            textButton2 = context.getString(R.string.btn_txt_no),
            type = TypeResultScreen.DOUBLE_BUTTON_TEXT,
            level = LevelResultScreen.WARNING,
            listener1 = object : ResultScreenFragment.ActionCallback {
                override fun onAction() {
                    viewModelScope.launch {
                        profileRepository.setOnBoarding(false)
                        fragment.activity?.finish()
                    }
                }
            }
        )
        dialog.show(fragment.childFragmentManager, "DISCARD_ASSISTANT_DIALOG")
    }
}
