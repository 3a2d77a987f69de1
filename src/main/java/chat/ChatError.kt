/*
 * The failure kinds sent to ChatDelegate.onError: login, conversation fetch and message send.
 */
package chat

enum class ChatError {
    LOGIN_ERROR, CONVERSATION_ERROR, MESSAGE_SENT_ERROR
}
