/*
 * Opens the member's questionnaire list in a nav host on the questionnaires graph, checks which
 * questionnaires it lists, and checks that tapping one opens it. rows waits for the list's adapter
 * to have items, then lays the recycler out by hand so that text lookups can find its children.
 * Tests seed stub tables before building the host, so the list loads the seeded data.
 */
package com.proyecto.cmasclub.tgcustom

import androidx.recyclerview.widget.RecyclerView
import com.proyecto.cmasclub.tgcustom.AreaC.current
import com.proyecto.cmasclub.tgcustom.AreaC.waitFor
import com.proyecto.cmasclub.tgcustom.AreaC.withText
import com.zalnerix.questionnaires.ui.fragments.QuestionnaireFragment
import com.zalnerix.questionnaires.ui.fragments.SelectQuestionnairesFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The member's questionnaires against the stub members server (C30, C31). */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h2400dp")
class C_SelectQuestionnairesTest {
    @get:Rule val stub = StubServerRule()

    @Before fun session() = AreaC.login()

    @After fun tearDown() = stopKoin()

    /**
     * A missing adapter counts as 0 items. The measure and layout at 400 by 2000 px create the
     * child views that withText searches.
     */
    private fun rows(list: SelectQuestionnairesFragment) = waitFor("the questionnaires") {
        list.requireView().findViewById<RecyclerView>(R.id.rv_select_questionnaires).takeIf { (it.adapter?.itemCount ?: 0) > 0 }
    }.apply { measure(0, 0); layout(0, 0, 400, 2000) }

    @Test
    fun C30_pendingAndAnsweredQuestionnairesAreListed() {
        // An answer row for questionnaire 42 marks it as answered, so the list must show it
        // alongside the still pending "Your habits", for 2 items.
        stub.server.table("questionnaireAnswers").add(com.google.gson.JsonParser.parseString(
            """{"memberId":1001,"idQuestionnaire":42,"completedOn":"2026-11-02","answers":[]}""").asJsonObject)
        // Opened without a destination or arguments, the host shows the questionnaire list, as the
        // cast below expects.
        val host = AreaC.host(R.xml.questionnaires_graph)
        val rows = rows(host.current as SelectQuestionnairesFragment)
        assertEquals(2, rows.adapter!!.itemCount)
        assertTrue(rows.withText("Your habits") != null)
        assertTrue(rows.withText("Club satisfaction") != null)
    }

    @Test
    fun C31_aTappedQuestionnaireOpens() {
        val host = AreaC.host(R.xml.questionnaires_graph)
        val rows = rows(host.current as SelectQuestionnairesFragment)
        (rows.withText("Your habits")!!.parent as android.view.View).performClick()
        val opened = waitFor("the questionnaire") { host.current as? QuestionnaireFragment }
        // Waiting for the first question's text shows that the opened screen loaded the tapped
        // questionnaire.
        waitFor("its questions") { opened.requireView().withText("What is your main goal?") }
    }
}
