// Stand-in for the Twilio Conversations SDK's client (not served): a session with the project's stub server chat routes.
package com.twilio.conversations

import android.content.Context

class ConversationsClient private constructor(internal val server: ChatServer, private val expiresInSeconds: Long) {

    enum class SynchronizationStatus { STARTED, CONVERSATIONS_COMPLETED, COMPLETED, FAILED }

    enum class ConnectionState { CONNECTING, CONNECTED, DISCONNECTED, DENIED, ERROR, FATAL_ERROR }

    class Properties private constructor() {
        class Builder {
            fun createProperties(): Properties = Properties()
        }

        companion object {
            @JvmStatic
            fun newBuilder(): Builder = Builder()
        }
    }

    private val listeners = mutableListOf<ConversationsClientListener>()
    private val conversations = mutableListOf<Conversation>()

    /** The listener hears that the client is synchronized, and a warning a minute before the token expires. */
    fun addListener(listener: ConversationsClientListener) {
        listeners.add(listener)
        ChatServer.main.post { if (listener in listeners) listener.onClientSynchronization(SynchronizationStatus.COMPLETED) }
        ChatServer.main.postDelayed({ if (listener in listeners) listener.onTokenAboutToExpire() }, maxOf(0L, expiresInSeconds - 60) * 1000)
    }

    /** Ends the session: its listeners and those of the conversations it fetched hear nothing more. */
    fun shutdown() {
        listeners.clear()
        conversations.forEach { it.shutdown() }
    }

    fun getConversation(conversationSid: String, callback: CallbackListener<Conversation>) {
        server.call("GET", "conversations/$conversationSid", null) { json, error ->
            if (json == null) callback.onError(error!!)
            else callback.onSuccess(Conversation(server, json.asJsonObject.get("sid").asString).also { conversations.add(it) })
        }
    }

    fun getTemporaryContentUrlsForMediaSids(mediaSids: List<String>, callback: CallbackListener<Map<String, String>>) {
        server.call("GET", "media?sids=" + mediaSids.joinToString(","), null) { json, error ->
            if (json == null) callback.onError(error!!)
            else callback.onSuccess(json.asJsonObject.entrySet().associate { it.key to it.value.asString })
        }
    }

    companion object {
        /** Opens a session with token; the server refuses an unknown or expired one. */
        @JvmStatic
        fun create(context: Context, token: String, properties: Properties, callback: CallbackListener<ConversationsClient>) {
            val base = context.getString(context.resources.getIdentifier("url_base_chat", "string", context.packageName))
            val server = ChatServer(base, token)
            server.call("GET", "session", null) { json, error ->
                if (json == null) callback.onError(error!!)
                else callback.onSuccess(ConversationsClient(server, json.asJsonObject.get("expiresIn").asLong))
            }
        }
    }
}
