package chat

import com.twilio.conversations.CallbackListener
import com.twilio.conversations.ErrorInfo
import com.twilio.conversations.Message

/**
 * Gives onMessageSent for a returned message, otherwise MESSAGE_SENT_ERROR; silent without a
 * delegate.
 * A null message counts as a failure; nothing is reported while no delegate is set.
 */
internal class MessageSendCallback(private val chatClient: ChatClient) : CallbackListener<Message> {
    override fun onSuccess(value: Message?) {
        val message = value
        if (message == null || chatClient.delegate == null) {
            chatClient.delegate?.onError(ChatError.MESSAGE_SENT_ERROR)
        } else {
            chatClient.delegate?.onMessageSent()
        }
    }

    override fun onError(errorInfo: ErrorInfo) {
        chatClient.delegate?.onError(ChatError.MESSAGE_SENT_ERROR)
        super.onError(errorInfo)
    }
}
