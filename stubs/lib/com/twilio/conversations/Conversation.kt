// Stand-in for the Twilio Conversations SDK's conversation (not served): its messages live on the project's stub server.
package com.twilio.conversations

import com.google.gson.JsonObject

class Conversation internal constructor(private val server: ChatServer, val sid: String) {

    enum class UpdateReason { ATTRIBUTES, FRIENDLY_NAME, LAST_MESSAGE }

    private val listeners = mutableListOf<ConversationListener>()
    private var lastIndex = -1L

    /** The listener hears every message of the conversation, the earlier ones first, then each new one as it arrives. */
    fun addListener(listener: ConversationListener) {
        listeners.add(listener)
        if (listeners.size == 1) poll()
    }

    /** The last listener removed stops the polling of new messages. */
    fun removeListener(listener: ConversationListener) {
        listeners.remove(listener)
    }

    /** Its client was shut down: no listener hears it any more, so its polling stops. */
    internal fun shutdown() = listeners.clear()

    fun sendMessage(options: Message.Options, callback: CallbackListener<Message>) {
        val body = JsonObject().apply { addProperty("body", options.body) }.toString()
        server.call("POST", "conversations/$sid/messages", body) { json, error ->
            if (json == null) callback.onError(error!!) else callback.onSuccess(Message.from(json.asJsonObject))
        }
    }

    private fun poll() {
        if (listeners.isEmpty()) return
        server.call("GET", "conversations/$sid/messages?after=$lastIndex", null) { json, _ ->
            json?.asJsonArray?.forEach { m ->
                val message = Message.from(m.asJsonObject)
                lastIndex = maxOf(lastIndex, message.messageIndex)
                listeners.toList().forEach { it.onMessageAdded(message) }
            }
            ChatServer.main.postDelayed({ poll() }, POLL_MS)
        }
    }

    companion object {
        const val POLL_MS = 2000L
    }
}
