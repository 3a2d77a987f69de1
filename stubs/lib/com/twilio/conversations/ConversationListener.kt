// Stand-in for the Twilio Conversations SDK's conversation listener (not served); the stand-in calls onMessageAdded.
package com.twilio.conversations

interface ConversationListener {
    fun onMessageAdded(message: Message?)
    fun onMessageUpdated(message: Message?, reason: Message.UpdateReason?)
    fun onMessageDeleted(message: Message?)
    fun onParticipantAdded(participant: Participant?)
    fun onParticipantUpdated(participant: Participant?, reason: Participant.UpdateReason?)
    fun onParticipantDeleted(participant: Participant?)
    fun onTypingStarted(conversation: Conversation?, participant: Participant?)
    fun onTypingEnded(conversation: Conversation?, participant: Participant?)
    fun onSynchronizationChanged(conversation: Conversation?)
}
