package viewmodel

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.home.HomeApi
import app.home.PollAnswerBody
import app.repository.LoginRepository
import com.proyecto.cmasclub.tgcustom.R
import com.zalnerix.common.entities.api.polls.QuestionAndAnswer
import kotlinx.coroutines.launch

/** Sends the member's poll answers, or that the poll was skipped; pollSent tells whether the server took it. */
class PollViewModel(
    private val context: Context,
    private val api: HomeApi,
    private val loginRepository: LoginRepository
) : ViewModel() {
    val pollSent = MutableLiveData<Boolean>()

    fun sendPoll(idPoll: Int, points: Int, answers: List<QuestionAndAnswer>) =
        post(R.string.endpoint_send_poll, idPoll, PollAnswerBody(points, answers))

    fun skipPoll(idPoll: Int) = post(R.string.endpoint_skip_poll, idPoll, PollAnswerBody(-1, emptyList()))

    private fun post(endpoint: Int, idPoll: Int, body: PollAnswerBody) {
        viewModelScope.launch {
            pollSent.value = try {
                api.sendPoll(context.getString(R.string.url_base_members) +
                        context.getString(endpoint, loginRepository.getMemberId(), idPoll), body).await()
                true
            } catch (e: Exception) {
                false
            }
        }
    }
}
