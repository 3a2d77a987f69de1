/*
 * Robolectric tests of the poll dialogs: a face poll, a star poll and a poll of several questions.
 * Each test drives a dialog's controls and checks the answer the stub server stored in its
 * pollAnswers table. The first three tests host a dialog directly on a HomeActivity built in
 * session for member 1001. The last two go through homeSession and openHome, so the diary itself
 * shows the pending poll. Answers arrive from the server's threads, so every check waits with
 * homeWaitUntil before it reads the table.
 */
package com.proyecto.cmasclub.tgcustom

import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.repository.LoginRepository
import com.google.android.material.slider.Slider
import com.zalnerix.common.entities.api.polls.Answer
import com.zalnerix.common.entities.api.polls.PollDataItem
import com.zalnerix.common.entities.api.polls.PollInfoData
import com.zalnerix.common.entities.api.polls.Question
import com.zalnerix.common.entities.api.polls.ResultPollData
import com.zalnerix.common.entities.uimodel.diary.DiaryComponentEnum
import com.zalnerix.home.HomeActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import com.google.gson.Gson
import diaryui.DiaryCallback
import poll.dialog.CustomPollDialog
import poll.dialog.PollDetailDialog
import poll.dialog.PollFaceDialog

@RunWith(RobolectricTestRunner::class)
class B24_PollsTest {
    @get:Rule val stub = StubServerRule()
    /**
     * Host for the directly shown dialogs, built again for each test in session.
     */
    private lateinit var home: HomeActivity

    @Before
    fun session() {
        // commit writes synchronously, so the member id is stored before the activity is built
        // below.
        RuntimeEnvironment.getApplication().getSharedPreferences(LoginRepository.PREFERENCES, Context.MODE_PRIVATE)
            .edit().putInt(LoginRepository.KEY_MEMBER_ID, 1001).commit()
        home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
    }

    @After
    fun tearDown() = stopKoin()

    /**
     * The stub server's stored poll answers, read again on each call.
     */
    private fun answers() = stub.server.table("pollAnswers")

    @Test
    fun B24_faceDialogSendsTheSliderPoints() {
        val dialog = PollFaceDialog().apply {
            pollData = ResultPollData(PollDataItem(idPoll = 7))
            userName = "Marta"
        }
        dialog.show(home.supportFragmentManager, null)
        ShadowLooper.idleMainLooper()
        val view = dialog.requireView()
        assertTrue(view.findViewById<TextView>(R.id.item_question).text.startsWith("Marta,"))
        // Send before any rating does nothing.
        view.findViewById<Button>(R.id.btn_send_poll).performClick()
        // Still added: with no rating, send leaves the dialog open and no answer is stored.
        assertTrue(dialog.isAdded)
        // The slider's value, 9, is what the stored answer's points must carry.
        view.findViewById<Slider>(R.id.slider_points_center).value = 9f
        view.findViewById<Button>(R.id.btn_send_poll).performClick()
        homeWaitUntil { answers().size() == 1 }
        // A successful send dismisses the dialog.
        assertFalse(dialog.isAdded)
        val sent = answers()[0].asJsonObject
        assertEquals(9, sent["points"].asInt)
        assertEquals(7, sent["idPoll"].asInt)
        assertEquals("sent", sent["status"].asString)
    }

    @Test
    fun B25_starDialogSendsTheRatingAndShowsTheClass() {
        val dialog = PollDetailDialog().apply {
            pollData = ResultPollData(PollDataItem(idPoll = 8, typePoll = 32,
                infoDetail = PollInfoData("Spinning", "2026-12-16T18:30:00Z", "2026-12-16T19:15:00Z", "Room 2", null)))
        }
        dialog.show(home.supportFragmentManager, null)
        ShadowLooper.idleMainLooper()
        val view = dialog.requireView()
        assertEquals(home.getString(R.string.txt_today_class), view.findViewById<TextView>(R.id.header_subtitle_double_text).text)
        assertEquals("Spinning", view.findViewById<TextView>(R.id.tv_class_name).text)
        // Date, time and room rows with a separator between each two, none after the last.
        assertEquals(5, view.findViewById<LinearLayout>(R.id.ly_poll_detail_content).childCount)
        // Tapping the third star sets selectedStars to 3, which becomes the stored points.
        view.findViewById<View>(R.id.iv_start_3).performClick()
        assertEquals(3, dialog.selectedStars)
        view.findViewById<Button>(R.id.btn_send_poll).performClick()
        homeWaitUntil { answers().size() == 1 }
        assertEquals(3, answers()[0].asJsonObject["points"].asInt)
    }

    @Test
    fun skippingAPollTellsTheServer() {
        val dialog = PollFaceDialog().apply { pollData = ResultPollData(PollDataItem(idPoll = 9)) }
        dialog.show(home.supportFragmentManager, null)
        ShadowLooper.idleMainLooper()
        // Skipping also stores an answer, with status skipped instead of sent.
        dialog.requireView().findViewById<View>(R.id.btn_skip_poll).performClick()
        homeWaitUntil { answers().size() == 1 }
        assertEquals("skipped", answers()[0].asJsonObject["status"].asString)
    }

    @Test
    fun B24_aSkippedPollDoesNotComeBackAndTheNextPendingOneShows() {
        homeSession()
        ProfileTestSupport.logIn() // the agenda's class opens the member's reservations
        val home = openHome(stub)
        // The poll dialog the diary shows, found by its tag in the diary's child manager, or null
        // when there is none.
        fun poll() = home.diary()?.childFragmentManager?.findFragmentByTag(DiaryCallback.POLL_TAG)
        // The first pending poll must be the face dialog; it is skipped at once.
        waitFor { poll() as PollFaceDialog? }.requireView().findViewById<View>(R.id.btn_skip_poll).performClick()
        // Waits for both the stored skip and the closed dialog before moving on.
        homeWaitUntil { answers().size() == 1 && poll() == null }
        // Back from the agenda's class, the diary's view is built again and reads the pending polls.
        waitFor { home.card(DiaryComponentEnum.DIARY).findViewById<RecyclerView>(R.id.rv_your_diary_items).laidOut()
            .findViewHolderForAdapterPosition(0)?.itemView }.performClick()
        // Waits until navigating to the class has destroyed the diary's view, so the back press
        // below builds it again.
        homeWaitUntil { home.diary()?.view == null }
        home.onBackPressed()
        val next = waitFor { poll() }
        // Only the star poll for poll 8 may show next; the skipped face poll must not come back.
        assertTrue("the skipped poll came back", next is PollDetailDialog)
        assertEquals(8, (next as PollDetailDialog).pollData!!.pollDataItem.idPoll)
    }

    @Test
    fun B26_diaryPollOfSeveralQuestionsSendsEveryAnswer() {
        homeSession()
        // Poll 7 gets two questions. The first has an Other answer, id 12, of type 1, and the test
        // checks below that this answer shows a text field. The second is a yes or no question.
        stub.server.find("polls", "idPoll", 7)!!.add("questions", Gson().toJsonTree(listOf(
            Question(1, "How did you hear of us?", arrayListOf(Answer(11, "A friend"), Answer(12, "Other", type = 1))),
            Question(2, "Would you come back?", arrayListOf(Answer(21, "Yes"), Answer(22, "No"))))))
        val home = openHome(stub)
        val dialog = waitFor { home.diary()!!.childFragmentManager.findFragmentByTag(DiaryCallback.POLL_TAG) as CustomPollDialog? }
        val list = waitFor { dialog.view as RecyclerView? }
        // Option view for an answer index in the row at the given position. The form's options sit
        // at odd child indices, so answer index 1 is child 3.
        fun option(position: Int, index: Int) = list.laidOut().findViewHolderForAdapterPosition(position)!!.itemView
            .findViewById<LinearLayout>(R.id.layout_dynamic_form).getChildAt(index * 2 + 1)
        // Rows 1 and 2 hold the two questions, and row 3 holds the send button.
        fun send() = list.laidOut().findViewHolderForAdapterPosition(3)!!.itemView.findViewById<Button>(R.id.btn_send_poll)

        val other = option(1, 1)
        assertEquals(View.VISIBLE, other.findViewById<View>(R.id.item_text_input_layout).visibility)
        other.findViewById<RadioButton>(R.id.item_poll_radio_button).performClick()
        other.findViewById<TextView>(R.id.item_poll_edit_text).text = "Instagram"
        ShadowLooper.idleMainLooper()
        // With only the first question answered, send stays disabled.
        assertFalse(send().isEnabled)
        option(2, 0).findViewById<RadioButton>(R.id.item_poll_radio_button).performClick()
        ShadowLooper.idleMainLooper()
        send().performClick()
        homeWaitUntil { answers().size() == 1 }
        assertFalse(dialog.isAdded)
        // Sorted by question id, so the check does not depend on the order in which the answers
        // were stored.
        val sent = answers()[0].asJsonObject["answers"].asJsonArray.map { it.asJsonObject }.sortedBy { it["idQuestion"].asInt }
        // The Other answer carries the typed text; the plain Yes answer carries an empty text.
        assertEquals(listOf("Instagram" to 12, "" to 21), sent.map { it["text"].asString to it["idAnswer"].asInt })
    }
}
