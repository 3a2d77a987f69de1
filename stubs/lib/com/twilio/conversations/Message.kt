// Stand-in for the Twilio Conversations SDK's message (not served), read from the project's stub server.
package com.twilio.conversations

import com.google.gson.JsonObject

class Message(
    val sid: String,
    val messageIndex: Long,
    val conversationSid: String,
    val author: String,
    val body: String?,
    val dateCreated: String,
    val attachedMedia: List<Media>
) {
    enum class UpdateReason { BODY, ATTRIBUTES }

    class Media(val sid: String, val filename: String?, val category: MediaCategory)

    enum class MediaCategory { MEDIA, BODY, HISTORY }

    class Options internal constructor() {
        internal var body: String? = null

        fun withBody(body: String): Options = apply { this.body = body }
    }

    companion object {
        @JvmStatic
        fun options(): Options = Options()

        internal fun from(json: JsonObject): Message = Message(
            json.get("sid").asString, json.get("index").asLong, json.get("conversationSid").asString,
            json.get("author").asString, json.get("body")?.takeUnless { it.isJsonNull }?.asString, json.get("dateCreated").asString,
            json.getAsJsonArray("media")?.map { m ->
                val o = m.asJsonObject
                // Every attachment is marked MEDIA here; the SDK reports each media's own
                // category.
                Media(o.get("sid").asString, o.get("filename")?.asString, MediaCategory.MEDIA)
            } ?: emptyList()
        )
    }
}
