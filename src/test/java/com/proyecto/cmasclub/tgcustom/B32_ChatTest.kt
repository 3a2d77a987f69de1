/*
 * Robolectric tests for the chat screens, run against the stub HTTP server held by StubServerRule.
 * Most tests build ConversationActivity for conversation CH1-1001 and wait on the main looper
 * until the list, the send button or the server's tables reach an expected state. A sent message
 * is checked both in the list and in the server's chatMessages table. Token renewal is checked
 * through the chatTokens table, and polling by the looper's next scheduled task. Koin is stopped
 * after each test so that no Koin context carries over into the next.
 */
package com.proyecto.cmasclub.tgcustom

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.RecyclerView
import chat.ChatClient
import chat.ChatDelegate
import chat.ChatError
import com.zalnerix.chat.ui.ConversationActivity
import com.zalnerix.common.entities.uimodel.chat.ConversationActive
import com.zalnerix.common.entities.uimodel.chat.Message
import com.zalnerix.home.HomeActivity
import android.os.Looper
import android.os.SystemClock
import com.twilio.conversations.Conversation
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The chat: professionals, a conversation through ChatClient and the chat server stand-in. */
@RunWith(RobolectricTestRunner::class)
class B32_ChatTest {
    @get:Rule val stub = StubServerRule()

    /**
     * Runs before every test, so each activity below opens with the home session already set up.
     */
    @Before
    fun session() = homeSession()

    @After
    fun tearDown() = stopKoin()

    /**
     * Returns the ActivityController rather than the activity, so a test can drive the lifecycle
     * further; setup() takes the activity through create, start and resume with the
     * ConversationActive extra under the key "conversation".
     */
    private fun opened() = Robolectric.buildActivity(ConversationActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), ConversationActivity::class.java)
            .putExtra("conversation", ConversationActive("CH1-1001", "Laura Coach", 301))).setup()

    /**
     * Discards the controller and returns the resumed activity, for tests that never change its
     * lifecycle.
     */
    private fun conversation() = opened().get()

    @Test
    fun B32_messagesShowAndASentMessageArrives() {
        val activity = conversation()
        val list = activity.findViewById<RecyclerView>(R.id.rv_messages)
        // The enabled send button is waited for together with the three messages, so the click
        // below is not made before the activity allows sending.
        waitWithClock { list.adapter!!.itemCount == 3 && activity.findViewById<View>(R.id.btn_send_message).isEnabled }
        activity.findViewById<EditText>(R.id.et_message).setText("See you on Friday")
        activity.findViewById<View>(R.id.btn_send_message).performClick()
        // Four rows means the three messages already shown plus the one just sent.
        waitWithClock { list.adapter!!.itemCount == 4 }
        assertEquals("", activity.findViewById<EditText>(R.id.et_message).text.toString())
        // find returns null when no stored message has this body, and the !! then fails the test;
        // the stored author must be member-1001.
        assertEquals("member-1001", stub.server.find("chatMessages", "body", "See you on Friday")!!.get("author").asString)
    }

    @Test
    fun B32_aClosedConversationIsNoLongerPolled() {
        val controller = opened()
        waitWithClock { controller.get().findViewById<View>(R.id.btn_send_message).isEnabled }
        // Takes the activity down to destroyed, after which it should schedule no further polling.
        controller.pause().stop().destroy()
        val looper = shadowOf(Looper.getMainLooper())
        // Six rounds of 500 ms advance the looper clock by 3 s in all, and the short real sleeps
        // give background threads time to post their work back to the main looper.
        repeat(6) { looper.idleFor(Duration.ofMillis(500)); Thread.sleep(50) }
        Thread.sleep(200)
        looper.idle()
        // No next request for its messages is due.
        val next = looper.nextScheduledTaskTime.toMillis()
        // A value of 0 means nothing is queued; otherwise the next queued task must lie more than
        // Conversation.POLL_MS ahead of the current uptime.
        assertTrue(next == 0L || next - SystemClock.uptimeMillis() > Conversation.POLL_MS)
    }

    @Test
    fun B32_expiringTokenIsRenewed() {
        conversation()
        // One token is stored once the conversation connects.
        waitWithClock { stub.server.table("chatTokens").size() == 1 }
        // A second token within the longer 600 s limit shows that the first one was renewed.
        waitWithClock(Duration.ofSeconds(600)) { stub.server.table("chatTokens").size() == 2 }
    }

    @Test
    fun B32_afterTheTokenIsRenewedASentMessageShowsOnce() {
        val activity = conversation()
        val list = activity.findViewById<RecyclerView>(R.id.rv_messages)
        waitWithClock { list.adapter!!.itemCount >= 3 && activity.findViewById<View>(R.id.btn_send_message).isEnabled }
        // Waits through the renewal, after which the list is read again for the new token.
        waitWithClock(Duration.ofSeconds(600)) { stub.server.table("chatTokens").size() == 2 }
        // The conversation of the renewed token has been read (its messages come again).
        waitWithClock { list.adapter!!.itemCount >= 6 }
        activity.findViewById<EditText>(R.id.et_message).setText("See you on Friday")
        activity.findViewById<View>(R.id.btn_send_message).performClick()
        // The bodies the list shows, each row bound as it would be.
        fun bodies() = list.adapter!!.let { a ->
            (0 until a.itemCount).map { i -> a.createViewHolder(list, a.getItemViewType(i)).also { a.bindViewHolder(it, i) }
                .itemView.findViewById<android.widget.TextView>(R.id.tv_message_body).text.toString() }
        }
        // Each row is bound afresh inside bodies(), so the check reads the text the row would
        // actually display.
        waitWithClock { "See you on Friday" in bodies() }
        // A few more rounds of polling: the client of the first token hears nothing more.
        repeat(3) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Conversation.POLL_MS)); Thread.sleep(200) }
        shadowOf(Looper.getMainLooper()).idle()
        // Exactly one row may carry the body; a second copy would mean the client of the first
        // token still delivered messages.
        assertEquals(1, bodies().count { it == "See you on Friday" })
    }

    @Test
    fun B32_unknownTokenIsALoginError() {
        val errors = ArrayList<ChatError>()
        // Uses ChatClient directly, without an activity; the delegate records errors only and
        // ignores every other callback.
        ChatClient("CH1-1001", RuntimeEnvironment.getApplication()).connect("no-such-token", object : ChatDelegate {
            override fun onConversationConnected() {}
            override fun onMessageSent() {}
            override fun onTokenExpired() {}
            override fun onMessageReceived(message: Message) {}
            override fun onError(error: ChatError) { errors.add(error) }
            override fun onMediaUrl(url: String?) {}
        })
        waitWithClock { errors.isNotEmpty() }
        // The list must hold LOGIN_ERROR once and nothing else.
        assertEquals(listOf(ChatError.LOGIN_ERROR), errors)
    }

    @Test
    fun B33_imageMessageOpensItsMedia() {
        val activity = conversation()
        val list = activity.findViewById<RecyclerView>(R.id.rv_messages)
        waitWithClock { list.adapter!!.itemCount == 3 }
        // Position 1 of the three messages is the image message.
        list.laidOut().findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        waitWithClock { shadowOf(activity).peekNextStartedActivity() != null }
        // The started activity's data is the media URL served by the stub server.
        assertEquals("http://127.0.0.1:8089/chat/files/routine.png", shadowOf(activity).nextStartedActivity.dataString)
    }

    @Test
    fun B31_searchedAndPickedProfessionalOpensTheirConversation() {
        stub.server.table("ads").remove(0)
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        // This broadcast action moves HomeActivity to the chat_professionals destination.
        home.sendBroadcast(Intent("com.Intelinova.TgApp.NAV_TO_CHAT"))
        homeWaitUntil { home.navController.currentDestination?.id == R.id.chat_professionals }
        // The shown screen is the nav host's primary navigation fragment.
        val fragment = home.supportFragmentManager.findFragmentById(R.id.nav_host_home)!!.childFragmentManager.primaryNavigationFragment!!
        val list = fragment.requireView().findViewById<RecyclerView>(R.id.rv_professionals)
        // Trainers (a header and two) and nutritionists (a header and one).
        homeWaitUntil { (list.adapter as ConcatAdapter?)?.itemCount == 5 }
        // A search with no match leaves the trainers' header with its notice; "laura" finds her.
        val search = list.laidOut().findViewHolderForAdapterPosition(0)!!.itemView.findViewById<EditText>(R.id.et_search_generic)
        search.setText("zz")
        assertEquals(3, list.adapter!!.itemCount)
        assertEquals(View.VISIBLE, list.laidOut().findViewHolderForAdapterPosition(0)!!.itemView
            .findViewById<View>(R.id.tv_professional_filter_without_results).visibility)
        search.setText("laura")
        assertEquals(4, list.adapter!!.itemCount)
        // With "laura" typed, position 1 is her row, just below the trainers' header.
        list.laidOut().findViewHolderForAdapterPosition(1)!!.itemView
            .findViewById<ImageView>(R.id.iv_professional_to_conversation_icon).performClick()
        homeWaitUntil { shadowOf(home).peekNextStartedActivity() != null }
        val started = shadowOf(home).nextStartedActivity
        assertEquals(ConversationActivity::class.java.name, started.component?.className)
        // The conversation sid in the extra is the same CH1-1001 that opened() uses.
        assertEquals("CH1-1001", started.getParcelableExtra<ConversationActive>("conversation")!!.conversationSid)
    }

    @Test
    fun B34_tappingTheConversationToolbarClosesIt() {
        val activity = conversation()
        // A click on the toolbar finishes the activity at once, so no wait is needed before the
        // assertion.
        activity.findViewById<View>(R.id.toolbar_conversation).performClick()
        assertTrue(activity.isFinishing)
    }
}
