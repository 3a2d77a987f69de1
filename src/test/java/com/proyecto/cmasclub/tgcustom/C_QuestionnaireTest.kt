/*
 * Opens QuestionnaireFragment in a nav host built from the questionnaires graph, fills in or
 * inspects its form, and checks what the stub server's questionnaireAnswers table holds. open
 * passes the Questionnaire as navigation args and returns once the fragment has its form adapter.
 * Tests then find controls by their text or id. A Questionnaire given a completion date opens with
 * its saved answers checked and no send button; one without a date opens editable.
 */
package com.proyecto.cmasclub.tgcustom

import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.RadioButton
import androidx.navigation.fragment.NavHostFragment
import com.proyecto.cmasclub.tgcustom.AreaC.current
import com.proyecto.cmasclub.tgcustom.AreaC.waitFor
import com.proyecto.cmasclub.tgcustom.AreaC.withText
import com.google.gson.JsonParser
import com.zalnerix.common.entities.api.questionnaire.Questionnaire
import com.zalnerix.questionnaires.ui.fragments.QuestionnaireFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import questionnaire.QuestionnaireFragmentArgs

/** A questionnaire's pages against the stub members server (C32, C33). */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h2400dp")
class C_QuestionnaireTest {
    @get:Rule val stub = StubServerRule()

    @Before fun session() = AreaC.login()

    @After fun tearDown() = stopKoin()

    /** The questionnaire screen as the questionnaires list opens it. */
    private fun open(questionnaire: Questionnaire): QuestionnaireFragment {
        // The questionnaire goes in as the destination's arguments, and the host starts on the
        // questionnaire screen rather than the list.
        val host: NavHostFragment = AreaC.host(R.xml.questionnaires_graph, R.id.questionnaire, QuestionnaireFragmentArgs(questionnaire).toBundle())
        // The cast throws if the current fragment is not the questionnaire screen; the block gives
        // null only while formAdapter is unset.
        return waitFor("the form") { (host.current as QuestionnaireFragment).takeIf { it.formAdapter != null } }
    }

    @Test
    fun C32_answeringAndSendingMarksTheQuestionnaireCompleted() {
        val f = open(Questionnaire(41, "Your habits", "Help us plan your training."))
        val root = f.requireView()
        waitFor("the questions") { root.withText("Do you smoke?") }
        // Question 1 takes text, question 2 takes checkboxes and question 3 takes radio options;
        // the answers sent keep that order, idQuestion 1, 2, 3.
        root.findViewById<EditText>(R.id.item_form_edit_text).setText("Lose weight")
        (root.withText("Weekends") as CheckBox).isChecked = true
        (root.withText("No") as RadioButton).performClick()
        // btn_form_left sends the form; the wait then polls the stub for a saved row of
        // questionnaire 41.
        root.findViewById<View>(R.id.btn_form_left).performClick()
        val sent = waitFor("the answers") { stub.server.find("questionnaireAnswers", "idQuestionnaire", 41) }
        val answers = sent.getAsJsonArray("answers").map { it.asJsonObject }
        // Each answer's result is an array. The text answer's first entry holds comment.text, and
        // each option answer's first entry holds idOption: 21 for Weekends, 31 for No.
        assertEquals(listOf(1, 2, 3), answers.map { it["idQuestion"].asInt })
        assertEquals("Lose weight", answers[0]["result"].asJsonArray[0].asJsonObject["comment"].asJsonObject["text"].asString)
        assertEquals(21, answers[1]["result"].asJsonArray[0].asJsonObject["idOption"].asInt)
        assertEquals(31, answers[2]["result"].asJsonArray[0].asJsonObject["idOption"].asInt)
    }

    @Test
    fun C33_aCompletedQuestionnaireShowsItsAnswersReadOnly() {
        val f = open(Questionnaire(42, "Club satisfaction", null, "2026-11-02"))
        val root = f.requireView()
        // The completion date makes the fragment load the saved answers. The safe cast gives null
        // until Good exists, and then its checked state is asserted.
        assertTrue(waitFor("the saved answer") { (root.withText("Good") as RadioButton?) }.isChecked)
        assertFalse((root.withText("Could be better") as RadioButton).isChecked)
        // A completed questionnaire hides the send button, so its answers cannot be sent again.
        assertFalse(root.findViewById<View>(R.id.btn_form_left).isShown)
    }

    @Test
    fun C33_aCompletedTextQuestionSavedWithAnEmptyResultShowsAnEmptyField() {
        // Seeds a completed set where question 1 has an empty result array. The text field must
        // come up as "" while question 3 still shows its saved option 31, No.
        stub.server.table("questionnaireAnswers").add(JsonParser.parseString(
            """{"memberId":1001,"idQuestionnaire":41,"completedOn":"2026-12-01","answers":[{"idQuestion":1,"result":[]},{"idQuestion":3,"result":[{"idOption":31}]}]}"""))
        val f = open(Questionnaire(41, "Your habits", null, "2026-12-01"))
        val root = f.requireView()
        assertTrue(waitFor("the saved answer") { (root.withText("No") as RadioButton?) }.isChecked)
        assertEquals("", root.findViewById<EditText>(R.id.item_form_edit_text).text.toString())
    }

    @Test
    fun sendingWithNothingAnsweredIsRefusedAndTheFormStays() {
        val f = open(Questionnaire(41, "Your habits"))
        waitFor("the questions") { f.requireView().withText("Do you smoke?") }
        f.requireView().findViewById<View>(R.id.btn_form_left).performClick()
        // The view model's completed flag turns false when the send is refused; false is not null,
        // so the wait ends on it. No row for questionnaire 41 may reach the table.
        assertEquals(false, waitFor("the refusal") { f.viewModel.completed.value })
        assertTrue(stub.server.table("questionnaireAnswers").none { it.asJsonObject["idQuestionnaire"].asInt == 41 })
    }
}
