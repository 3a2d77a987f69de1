/*
 * Asks HomeApi whether the member has unread messages, using the members base URL plus the
 * endpoint formatted with the member id. The answer goes to hasNewMessages.
 */
package viewmodel

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.home.HomeApi
import app.repository.LoginRepository
import com.proyecto.cmasclub.tgcustom.R

/** Whether the chat card shows the new-messages mark; a failed call shows none. */
class AccessChatViewModel(
    private val context: Context,
    private val api: HomeApi,
    private val loginRepository: LoginRepository
) : ViewModel() {
    val hasNewMessages = MutableLiveData<Boolean>()

    suspend fun checkNewMessages() {
        // Setting value directly means the suspend call must resume on the main thread.
        hasNewMessages.value = try {
            api.getUnreadMessages(context.getString(R.string.url_base_members) +
                    context.getString(R.string.endpoint_get_unread_messages, loginRepository.getMemberId())).await().hasNewMessages
        } catch (e: Exception) {
            // Any exception, network or HTTP, hides the mark.
            false
        }
    }
}
