/*
 * onCreate reads the ConversationActive extra, sets up the toolbar, the message list and the send
 * button, and creates a ChatClient for the conversation's sid with this activity as its delegate.
 * connect then fetches a token from ChatViewModel and hands it to the client. The client answers
 * through the ChatDelegate methods: a connection enables sending, a sent message clears the input,
 * a received message is appended, an expired token triggers another connect, and errors show a
 * toast. Image and audio rows get this activity as their MediaListener; a selected media sid goes
 * to the client, and the URL that comes back is opened with ACTION_VIEW.
 */
package com.zalnerix.chat.ui

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.click.ClickHandler
import chat.ChatAudioHolder
import chat.ChatClient
import chat.ChatDelegate
import chat.ChatError
import chat.ChatImageHolder
import chat.MediaListener
import chat.MessageSendCallback
import com.proyecto.cmasclub.tgcustom.R
import com.twilio.conversations.Message as ChatMessage
import com.zalnerix.chat.ui.components.ToolbarConversationComponent
import com.zalnerix.common.entities.uimodel.chat.ConversationActive
import com.zalnerix.common.entities.uimodel.chat.Message
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import viewmodel.ChatViewModel

/**
 * A conversation with a professional: its messages, sending new ones, and the media of image and
 * audio messages. The chat token is asked for again when the chat server says it is expiring.
 */
class ConversationActivity : AppCompatActivity(), ChatDelegate, MediaListener {

    private val viewModel: ChatViewModel by viewModel()
    /**
     * Created in onCreate before connect runs; onDestroy reads it as well.
     */
    private lateinit var chatClient: ChatClient
    /**
     * Only onMessageReceived appends to it, and the adapter reads it directly; it is not saved
     * across recreation.
     */
    private val messages = ArrayList<Message>()
    private lateinit var list: RecyclerView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_conversation)
        // The extra is required: the double-bang throws if the activity is started without it.
        val conversation = intent.getParcelableExtra<ConversationActive>("conversation")!!
        findViewById<ToolbarConversationComponent>(R.id.toolbar_conversation).apply {
            setTitle(conversation.professionalName)
            toolbarConversationListener = object : ToolbarConversationComponent.ToolbarConversationListener {
                override fun onToolbarClick() = finish()
            }
        }
        list = findViewById(R.id.rv_messages)
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = MessagesAdapter()
        // onConversationConnected enables this button.
        findViewById<View>(R.id.btn_send_message).setOnClickListener { send() }
        chatClient = ChatClient(conversation.conversationSid, this)
        connect()
    }

    /** A closed conversation stops listening, so its client polls no more. */
    override fun onDestroy() {
        // The conversation is null if it never connected, in which case there is no listener to
        // remove.
        chatClient.conversation?.removeListener(chatClient.conversationListener)
        super.onDestroy()
    }

    private fun connect() {
        // lifecycleScope cancels a token request that is still running when the activity is
        // destroyed.
        lifecycleScope.launch {
            val token = viewModel.chatToken()
            // A missing token shows the login error toast, and connect is not retried.
            if (token == null) onError(ChatError.LOGIN_ERROR) else chatClient.connect(token, this@ConversationActivity)
        }
    }

    private fun send() {
        val input = findViewById<EditText>(R.id.et_message)
        val text = input.text.toString().trim()
        // Before the conversation is connected, sending does nothing; whitespace-only text is also
        // dropped after trimming.
        val conversation = chatClient.conversation ?: return
        if (text.isEmpty()) return
        // The input is cleared only in onMessageSent, so the text stays in the box until the send
        // is reported.
        conversation.sendMessage(ChatMessage.options().withBody(text), MessageSendCallback(chatClient))
    }

    override fun onConversationConnected() {
        findViewById<View>(R.id.btn_send_message).isEnabled = true
    }

    override fun onMessageSent() {
        findViewById<EditText>(R.id.et_message).text.clear()
    }

    /**
     * An expiring token goes through the full token fetch again, and the new token is handed to
     * the same client.
     */
    override fun onTokenExpired() = connect()

    override fun onMessageReceived(message: Message) {
        messages.add(message)
        // The new message is always appended last, so only that position is inserted and the list
        // scrolls to it.
        list.adapter?.notifyItemInserted(messages.size - 1)
        list.scrollToPosition(messages.size - 1)
    }

    /**
     * Every error shows the same toast; the error value is not used.
     */
    override fun onError(error: ChatError) {
        Toast.makeText(this, R.string.txt_chat_error, Toast.LENGTH_LONG).show()
    }

    override fun onMediaSelected(mediaSid: String) = chatClient.fetchMediaUrl(mediaSid)

    override fun onMediaUrl(url: String?) {
        // A null URL is reported as a conversation error, and nothing is opened.
        if (url == null) return onError(ChatError.CONVERSATION_ERROR)
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }

    /** Text messages, and image or audio messages told apart by their file's extension. */
    private inner class MessagesAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount() = messages.size

        override fun getItemViewType(position: Int): Int {
            // Only the first attachment's filename counts; a message with no media is a text row.
            val file = messages[position].attachedMedia.firstOrNull()?.filename ?: return TEXT
            // Any filename that does not end in a listed audio extension is treated as an image.
            // For example, "a.M4A" is audio because the case is ignored, and "a.pdf" is an image.
            return if (AUDIO.any { file.endsWith(it, ignoreCase = true) }) AUDIO_TYPE else IMAGE
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_chat_message, parent, false)
            // Any view type other than image or audio gets a plain holder.
            return when (viewType) {
                IMAGE -> ChatImageHolder(view, this@ConversationActivity)
                AUDIO_TYPE -> ChatAudioHolder(view, this@ConversationActivity)
                else -> object : RecyclerView.ViewHolder(view) {}
            }
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val message = messages[position]
            holder.itemView.findViewById<TextView>(R.id.tv_message_author).text = message.author
            // Media rows show a fixed label instead of the message body.
            holder.itemView.findViewById<TextView>(R.id.tv_message_body).text = when (holder) {
                is ChatImageHolder -> getString(R.string.txt_chat_image)
                is ChatAudioHolder -> getString(R.string.txt_chat_audio)
                else -> message.messageBody
            }
            // Only media rows get a click handler; text rows are never recycled into media
            // holders, since each view type keeps its own holder class.
            when (holder) {
                is ChatImageHolder -> holder.itemView.setOnClickListener(ClickHandler(holder, message))
                is ChatAudioHolder -> holder.itemView.setOnClickListener(ClickHandler(holder, message))
            }
        }
    }

    companion object {
        private const val TEXT = 0
        private const val IMAGE = 1
        private const val AUDIO_TYPE = 2
        /**
         * Extensions include the leading dot and are matched at the end of the filename.
         */
        private val AUDIO = listOf(".mp3", ".m4a", ".aac", ".ogg", ".wav")
    }
}
