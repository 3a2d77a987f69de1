package viewmodel

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.home.HomeApi
import app.repository.LoginRepository
import com.proyecto.cmasclub.tgcustom.R
import com.zalnerix.common.entities.uimodel.chat.ConversationActive
import com.zalnerix.common.entities.uimodel.chat.ProfessionalCategory
import com.zalnerix.common.entities.uimodel.chat.ProfessionalForNewChat
import kotlinx.coroutines.launch

/** The chat: the professionals by category, the conversation opened with one, and chat tokens. */
class ChatViewModel(
    private val context: Context,
    private val api: HomeApi,
    private val loginRepository: LoginRepository
) : ViewModel() {
    val professionals = MutableLiveData<List<ProfessionalCategory>>()
    /** The conversation started with a professional; null when it could not be opened. */
    val conversation = MutableLiveData<ConversationActive?>()

    fun loadProfessionals() {
        viewModelScope.launch {
            professionals.value = try {
                api.getProfessionals(url(R.string.endpoint_get_chat_professionals)).await()
            } catch (e: Exception) {
                emptyList()
            }
        }
    }

    fun startConversation(professional: ProfessionalForNewChat) {
        viewModelScope.launch {
            conversation.value = try {
                api.startConversation(url(R.string.endpoint_start_conversation), professional).await()
            } catch (e: Exception) {
                null
            }
        }
    }

    /** A new chat token for the member; null when the server gives none. */
    suspend fun chatToken(): String? = try {
        api.getChatToken(url(R.string.endpoint_get_chat_token)).await().token
    } catch (e: Exception) {
        null
    }

    private fun url(endpoint: Int) =
        context.getString(R.string.url_base_members) + context.getString(endpoint, loginRepository.getMemberId())
}
