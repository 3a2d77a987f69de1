package viewmodel

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.home.HomeApi
import app.home.HomePrefs
import app.home.PollAnswerBody
import app.repository.LoginRepository
import com.proyecto.cmasclub.tgcustom.R
import com.zalnerix.common.entities.api.polls.PollDataItem
import com.zalnerix.common.entities.api.polls.QuestionAndAnswer
import kotlinx.coroutines.launch

/** Sends the member's poll answers, or that the poll was skipped; pollSent tells whether the server took it. */
class PollViewModel(
    private val context: Context,
    private val api: HomeApi,
    private val loginRepository: LoginRepository,
    val prefs: HomePrefs
) : ViewModel() {
    val pollSent = MutableLiveData<Boolean>()
    /** The member's first pending poll, null when none is pending or the call fails. */
    val pollLiveData = MutableLiveData<PollDataItem?>()
    val onboardingLiveData = MutableLiveData<Boolean>()
    val dietLiveData = MutableLiveData<Boolean>()
    val chatLiveData = MutableLiveData<Boolean>()
    val bannerLiveData = MutableLiveData<Boolean>()

    /** Reads the pending polls; pollPending keeps whether one is left to answer. */
    fun loadPolls() {
        viewModelScope.launch {
            val poll = try {
                api.getPendingPolls(context.getString(R.string.url_base_members) +
                        context.getString(R.string.endpoint_get_pending_polls, loginRepository.getMemberId())).await().firstOrNull()
            } catch (e: Exception) {
                null
            }
            prefs.pollPending.preferences.edit().putBoolean(prefs.pollPending.key, poll != null).apply()
            pollLiveData.value = poll
        }
    }

    fun sendPoll(idPoll: Int, points: Int, answers: List<QuestionAndAnswer>) =
        post(R.string.endpoint_send_poll, idPoll, PollAnswerBody(points, answers))

    fun skipPoll(idPoll: Int) = post(R.string.endpoint_skip_poll, idPoll, PollAnswerBody(-1, emptyList()))

    private fun post(endpoint: Int, idPoll: Int, body: PollAnswerBody) {
        viewModelScope.launch {
            pollSent.value = try {
                api.sendPoll(context.getString(R.string.url_base_members) +
                        context.getString(endpoint, loginRepository.getMemberId(), idPoll), body).await()
                // Answered or skipped, the poll is no longer pending: the diary's next load shows the next one.
                pollLiveData.value = null
                true
            } catch (e: Exception) {
                false
            }
        }
    }
}
