// Stand-in for the Twilio Conversations SDK's client listener (not served); the stand-in calls onClientSynchronization and onTokenAboutToExpire.
package com.twilio.conversations

interface ConversationsClientListener {
    fun onAddedToConversationNotification(conversationSid: String?)
    fun onRemovedFromConversationNotification(conversationSid: String?)
    fun onConversationUpdated(conversation: Conversation?, reason: Conversation.UpdateReason?)
    fun onConversationDeleted(conversation: Conversation?)
    fun onConversationSynchronizationChange(conversation: Conversation?)
    fun onError(errorInfo: ErrorInfo?)
    fun onUserUpdated(user: User?, reason: User.UpdateReason?)
    fun onUserSubscribed(user: User?)
    fun onUserUnsubscribed(user: User?)
    fun onClientSynchronization(synchronizationStatus: ConversationsClient.SynchronizationStatus?)
    fun onConversationAdded(conversation: Conversation?)
    fun onNewMessageNotification(conversationSid: String?, messageSid: String?, messageIndex: Long)
    fun onConnectionStateChange(state: ConversationsClient.ConnectionState?)
    fun onTokenAboutToExpire()
    fun onTokenExpired()
    fun onNotificationSubscribed()
    fun onNotificationFailed(errorInfo: ErrorInfo?)
}
