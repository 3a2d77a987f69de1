package chat

import com.twilio.conversations.CallbackListener
import com.twilio.conversations.ErrorInfo
import com.twilio.conversations.Message

/**
 * A null message counts as a failure; nothing is reported while no delegate is set.
 */
internal class MessageSentCallback(private val chatClient: ChatClient) : CallbackListener<Message> {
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
