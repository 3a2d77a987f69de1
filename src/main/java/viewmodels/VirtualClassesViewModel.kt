package viewmodels

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.api.VirtualClassesApi
import app.repository.LoginRepository
import com.proyecto.cmasclub.tgcustom.R
import com.zalnerix.common.entities.api.Category
import com.zalnerix.common.entities.api.Video
import fe.CenterPreferences
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import reporting.ErrorReporter
import state.ResultState

/**
 * The center's virtual classes: categories for the groups and the dropdown, and videos, the list
 * that a picked category or a search shows instead of the groups (empty shows the groups).
 */
class VirtualClassesViewModel(
    private val context: Context,
    private val api: VirtualClassesApi,
    loginRepository: LoginRepository,
    centerPreferences: CenterPreferences
) : ViewModel() {

    val categories = MutableLiveData<ArrayList<Category>>()
    val videos = MutableLiveData<ArrayList<Video>>()
    val state = MutableLiveData<ResultState>()

    /** The member's token and center, for the payments page of a premium video. */
    val centerUrl = MutableStateFlow(loginRepository.userId)
    val centerId = MutableStateFlow(centerPreferences.getIdCenter())

    fun loadCategories() {
        state.value = ResultState.Progress
        viewModelScope.launch {
            try {
                val loaded = api.getCategories(
                    context.getString(R.string.url_base) +
                            context.getString(R.string.endpoint_get_virtual_classes, centerId.value.toInt())
                ).await()
                categories.value = loaded
                videos.value = arrayListOf()
            } catch (e: Exception) {
                ErrorReporter.instance().report(e)
            }
            state.value = ResultState.Success
        }
    }

    fun selectCategory(category: Category) {
        videos.value = ArrayList(category.videos)
        state.value = ResultState.Success
    }

    /** The videos of every category whose title holds text; a blank text shows the groups again. */
    fun search(text: String) {
        videos.value = if (text.isBlank()) arrayListOf() else
            ArrayList(categories.value.orEmpty().flatMap { it.videos }.distinctBy { it.id }
                .filter { it.title.orEmpty().contains(text.trim(), ignoreCase = true) })
    }
}
