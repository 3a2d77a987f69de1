package viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.zalnerix.common.entities.uimodel.healthscore.HealthScoreData
import preferences.InfoMessagePreferences

/** The health score screen's state: the info snackbar, whether questionnaires exist, and the score. */
class HealthScoreViewModel(@JvmField val manageCustomPreferences: InfoMessagePreferences) : ViewModel() {
    val showSnackbar = MutableLiveData<Boolean>()
    val toggleState = MutableLiveData<Boolean>()
    val healthScoreData = MutableLiveData<HealthScoreData>()
}
