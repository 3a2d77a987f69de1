/*
 * The callbacks through which ChatClient reports connection, messages, token expiry, errors and
 * media URLs.
 */
package chat

import com.zalnerix.common.entities.uimodel.chat.Message

interface ChatDelegate {

    fun onConversationConnected()

    fun onMessageSent()

    fun onTokenExpired()

    fun onMessageReceived(message: Message)

    fun onError(error: ChatError)

    fun onMediaUrl(url: String?)
}
