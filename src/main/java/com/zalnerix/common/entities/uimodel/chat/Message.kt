package com.zalnerix.common.entities.uimodel.chat

/** A chat message as the conversation screen shows it; sentTimeStamp as the chat server wrote it. */
data class Message(
    val conversationSid: String,
    val author: String,
    val messageBody: String?,
    val sentTimeStamp: String,
    val attachedMedia: List<Media>
)

/** A message's attachment; category tells an image or audio apart by its file. */
data class Media(val sid: String, val filename: String, val category: String)
