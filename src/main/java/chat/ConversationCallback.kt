/*
 * Finishes ChatClient's connection when the conversation fetch returns. A non-null conversation
 * gets the client's message listener, the state CONNECTED and onConversationConnected. A null
 * result or an error sets DISCONNECT and reports CONVERSATION_ERROR. It writes directly into
 * ChatClient's internal fields, so it must be built with the client whose fetch it answers.
 */
package chat

import com.twilio.conversations.CallbackListener
import com.twilio.conversations.Conversation
import com.twilio.conversations.ErrorInfo

internal class ConversationCallback(private val chatClient: ChatClient) : CallbackListener<Conversation> {
    override fun onSuccess(value: Conversation?) {
        chatClient.conversation = value

        // Falls back to the error path when there is no conversation or no delegate
        chatClient.conversation?.run {
            addListener(chatClient.conversationListener)
            chatClient.connectionState.set(ConnectionState.CONNECTED)
            chatClient.delegate?.onConversationConnected()
        } ?: run {
            chatClient.connectionState.set(ConnectionState.DISCONNECT)
            chatClient.delegate?.onError(ChatError.CONVERSATION_ERROR)
        }
    }

    override fun onError(errorInfo: ErrorInfo) {
        chatClient.connectionState.set(ConnectionState.DISCONNECT)
        chatClient.delegate?.onError(ChatError.CONVERSATION_ERROR)
        // The default CallbackListener handling runs only after the state and the delegate have
        // been updated.
        super.onError(errorInfo)
    }
}
