/*
 * Connects to the Twilio Conversations service, follows one conversation and reports what happens
 * to a ChatDelegate. connect sets CONNECTING, creates a ConversationsClient from the token and
 * registers clientListener. Once the client reports synchronization COMPLETED, the conversation
 * named by conversationSid is fetched through ConversationCallback, which attaches
 * conversationListener and sets CONNECTED. From then on, incoming messages are turned into
 * UI-model messages for the delegate. connectionState is shared with those callbacks, and it
 * returns to DISCONNECT on a login or conversation failure and when the token is about to expire.
 */
package chat

import android.content.Context

import com.twilio.conversations.CallbackListener
import com.twilio.conversations.Conversation
import com.twilio.conversations.ConversationListener
import com.twilio.conversations.ConversationsClient
import com.twilio.conversations.ConversationsClientListener
import com.twilio.conversations.ErrorInfo
import com.twilio.conversations.Message
import com.twilio.conversations.Participant
import com.twilio.conversations.User

import java.util.concurrent.atomic.AtomicReference

/**
 * conversationSid picks the only conversation fetched after synchronization, and context is passed
 * to ConversationsClient.create.
 */
class ChatClient(
    private val conversationSid: String,
    private val context: Context
) {

    /**
     * Stays null until a create call succeeds, so fetchMediaUrl and the synchronization handler do
     * nothing before then.
     */
    private var client: ConversationsClient? = null
    /**
     * Set by ConversationCallback, and null if the fetch returned no conversation.
     */
    internal var conversation: Conversation? = null
    /**
     * Assigned in connect and read by every callback, which all skip their reporting while it is
     * null.
     */
    internal var delegate: ChatDelegate? = null
    /**
     * Starts as DISCONNECT and is written by connect, by the create callbacks, by
     * ConversationCallback and by onTokenAboutToExpire.
     */
    internal val connectionState: AtomicReference<ConnectionState> =
        AtomicReference(ConnectionState.DISCONNECT)

    /**
     * Internal so that ConversationCallback can attach it to the fetched conversation, and only
     * onMessageAdded acts here.
     */
    internal val conversationListener = object : ConversationListener {
        override fun onMessageAdded(message: Message?) {
            if (message == null) return
            // A message that arrives while no delegate is set is dropped, not queued.
            val delegate = delegate ?: return

            // Only the first attached media is forwarded; none yields an empty list
            val attachedMedia = try {
                // first() throws NoSuchElementException on an empty list, which the catch turns
                // into emptyList(); a message with two attachments yields a one-element list, and
                // a null filename becomes "".
                listOf(message.attachedMedia.first().run {
                    com.zalnerix.common.entities.uimodel.chat.Media(
                        sid = sid,
                        filename = filename ?: "",
                        category = category.name
                    )
                })
            } catch (e: NoSuchElementException) {
                emptyList()
            }

            // The category enum is passed on by its name, and author, body and creation date are
            // copied field by field.
            delegate.onMessageReceived(
                com.zalnerix.common.entities.uimodel.chat.Message(
                    conversationSid = message.conversationSid,
                    author = message.author,
                    messageBody = message.body,
                    sentTimeStamp = message.dateCreated,
                    attachedMedia = attachedMedia
                )
            )
        }

        override fun onMessageUpdated(message: Message?, reason: Message.UpdateReason?) {}
        override fun onMessageDeleted(message: Message?) {}
        override fun onParticipantAdded(participant: Participant?) {}
        override fun onParticipantUpdated(
            participant: Participant?,
            reason: Participant.UpdateReason?
        ) {
        }

        override fun onParticipantDeleted(participant: Participant?) {}
        override fun onTypingStarted(conversation: Conversation?, participant: Participant?) {}
        override fun onTypingEnded(conversation: Conversation?, participant: Participant?) {}
        override fun onSynchronizationChanged(conversation: Conversation?) {}

    }

    /**
     * Only the synchronization and token-about-to-expire handlers act; every other event is
     * ignored.
     */
    private val clientListener = object : ConversationsClientListener {
        override fun onAddedToConversationNotification(conversationSid: String?) {}
        override fun onRemovedFromConversationNotification(conversationSid: String?) {}
        override fun onConversationUpdated(
            conversation: Conversation?,
            reason: Conversation.UpdateReason?,
        ) {
        }

        override fun onConversationDeleted(conversation: Conversation?) {}
        override fun onConversationSynchronizationChange(conversation: Conversation?) {}
        override fun onError(errorInfo: ErrorInfo?) {}
        override fun onUserUpdated(user: User?, reason: User.UpdateReason?) {}
        override fun onUserSubscribed(user: User?) {}
        override fun onUserUnsubscribed(user: User?) {}
        override fun onClientSynchronization(synchronizationStatus: ConversationsClient.SynchronizationStatus?) {
            if (synchronizationStatus == ConversationsClient.SynchronizationStatus.COMPLETED) {
                // Statuses other than COMPLETED are ignored, so the fetch runs only after a full
                // sync, and it uses the conversationSid given to the constructor.
                client?.getConversation(conversationSid, ConversationCallback(this@ChatClient))
            }
        }

        override fun onConversationAdded(conversation: Conversation?) {}
        override fun onNewMessageNotification(
            conversationSid: String?,
            messageSid: String?,
            messageIndex: Long
        ) {
        }

        override fun onConnectionStateChange(state: ConversationsClient.ConnectionState?) {
        }

        // The state is set to DISCONNECT before the delegate is told, so a delegate that reads
        // getConnectionState inside onTokenExpired already sees DISCONNECT.
        override fun onTokenAboutToExpire() {
            connectionState.set(ConnectionState.DISCONNECT)
            delegate?.onTokenExpired()
        }

        override fun onTokenExpired() {
        }

        override fun onNotificationSubscribed() {}
        override fun onNotificationFailed(errorInfo: ErrorInfo?) {}
    }

    /**
     * The answer arrives later through delegate.onMediaUrl, as null for a failed request, a null
     * map or a sid missing from the map; with no client, no answer comes at all.
     */
    internal fun fetchMediaUrl(mediaSid: String) {
        client?.getTemporaryContentUrlsForMediaSids(listOf(mediaSid), object :
            CallbackListener<Map<String, String>> {
            override fun onSuccess(value: Map<String, String>?) {
                val map = value

                // With no delegate the safe call does nothing, so this branch only skips the map
                // lookup.
                if (map == null || delegate == null) {
                    delegate?.onMediaUrl(null)
                } else {
                    delegate?.onMediaUrl(map[mediaSid])
                }
            }

            override fun onError(errorInfo: ErrorInfo) {
                delegate?.onMediaUrl(null)
            }
        })
    }

    internal fun getConnectionState(): ConnectionState {
        return connectionState.get()
    }

    /**
     * The delegate is stored before the client is created so that every later callback and
     * listener reports to it.
     */
    fun connect(token: String, delegate: ChatDelegate) {
        connectionState.set(ConnectionState.CONNECTING)
        this.delegate = delegate
        // A client of an earlier connect, such as before a token renewal, is ended with its
        // conversation, so only the new one listens.
        client?.shutdown()

        ConversationsClient.create(
            context,
            token,
            ConversationsClient.Properties.newBuilder().createProperties(),
            object : CallbackListener<ConversationsClient> {
                // A null client is handled like a failed login: the state goes back to DISCONNECT
                // and LOGIN_ERROR is reported.
                override fun onSuccess(value: ConversationsClient?) {
                    val twilioClient = value

                    if (twilioClient == null) {
                        connectionState.set(ConnectionState.DISCONNECT)
                        delegate.onError(ChatError.LOGIN_ERROR)
                        return
                    }

                    // The client is stored before the listener is added, so the synchronization
                    // handler's client?.getConversation finds it.
                    client = twilioClient
                    twilioClient.addListener(clientListener)
                }

                override fun onError(errorInfo: ErrorInfo) {
                    connectionState.set(ConnectionState.DISCONNECT)
                    delegate.onError(ChatError.LOGIN_ERROR)
                }
            }
        )
    }
}
