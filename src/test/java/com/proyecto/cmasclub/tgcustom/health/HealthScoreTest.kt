/*
 * Opens HealthScoreActivity through Robolectric with no stub server running and checks what it
 * shows and where its controls lead. The screen shows a score ring, a metabolic age and a column
 * of category cards, each of which expands to its indicators, plus an info snackbar whose
 * dismissal can be stored in the preferences. Taps are checked through the activity the screen
 * starts next or through view visibility.
 */
package com.proyecto.cmasclub.tgcustom.health

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.proyecto.cmasclub.tgcustom.R
import com.zalnerix.healthscore.ui.activities.HealthScoreActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** The health score screen as HealthScoreActivity opens it (E22–E26). */
@RunWith(RobolectricTestRunner::class)
class HealthScoreTest {

    /**
     * Stops Koin after each test so a fresh context comes with the next activity's test
     * application.
     */
    @After
    fun tearDown() = stopKoin()

    /**
     * setup() brings the activity to resumed, and idling the looper runs work it posted while
     * filling its views.
     */
    private fun open() = Robolectric.buildActivity(HealthScoreActivity::class.java).setup().get()
        .also { ShadowLooper.idleMainLooper() }

    /**
     * The layout the category cards are inflated into, one child per category.
     */
    private fun HealthScoreActivity.cards() = findViewById<LinearLayout>(R.id.ly_inflate_health_score_data)

    @Test
    fun E22_ringTotalMetabolicAgeAndSevenCardsShow() {
        val activity = open()
        val cards = activity.cards()
        assertEquals(7, cards.childCount)
        assertEquals("Risk factors", cards.getChildAt(0).findViewById<TextView>(R.id.tv_name_health_score_data).text)
        // The second card's score is shown out of 100, while the total below is out of 1000.
        assertEquals("2/100", cards.getChildAt(1).findViewById<TextView>(R.id.tv_score_health_score_data).text)
        assertEquals("+ 3 a\u00f1os", activity.findViewById<TextView>(R.id.tv_metabolic_age_health_score).text)
        assertTrue(activity.findViewById<TextView>(R.id.tv_info_score_health_score).text.endsWith("/1000"))
        // the ring: a base ring plus one arc per category
        assertEquals(8, activity.findViewById<FrameLayout>(R.id.circle_multi_progress_bar).childCount)
    }

    @Test
    fun E23_tappedCategoryShowsItsIndicatorsAndCloses() {
        val card = open().cards().getChildAt(0)
        val info = card.findViewById<LinearLayout>(R.id.ly_inflate_health_score_info)
        assertEquals(View.GONE, info.visibility)
        card.performClick()
        assertEquals(View.VISIBLE, info.visibility)
        // The first category has five indicator rows, and only the last row hides its separator.
        assertEquals(5, info.childCount)
        assertEquals("I.M.C.", info.getChildAt(0).findViewById<TextView>(R.id.tv_name_info_health_score_data).text)
        assertEquals(View.GONE, info.getChildAt(4).findViewById<View>(R.id.ly_separator_nfo_health_score_data).visibility)
        // A second tap on the same card collapses it again.
        card.performClick()
        assertEquals(View.GONE, info.visibility)
    }

    @Test
    fun E24_myQuestionnairesOpensTheQuestionnaires() {
        val activity = open()
        activity.findViewById<View>(R.id.btn_questionnaires_health_score)
            .findViewById<View>(R.id.cardview_item_option).performClick()
        assertEquals(
            "com.zalnerix.questionnaires.ui.activities.QuestionnairesActivity",
            shadowOf(activity).nextStartedActivity.component!!.className
        )
    }

    @Test
    fun E25_snackbarClosesAndDontShowAgainIsKept() {
        val first = open()
        val snackbar = first.findViewById<View>(R.id.snackbar_health_score)
        assertEquals(View.VISIBLE, snackbar.visibility)
        first.findViewById<View>(R.id.btn_snack_health_score_close).performClick()
        assertEquals(View.GONE, snackbar.visibility)
        // closed only: it shows again next time
        val second = open()
        assertEquals(View.VISIBLE, second.findViewById<View>(R.id.snackbar_health_score).visibility)
        second.findViewById<View>(R.id.btn_snack_health_score_not_show_more).performClick()
        assertEquals(View.GONE, second.findViewById<View>(R.id.snackbar_health_score).visibility)
        assertFalse(
            second.getSharedPreferences(app.di.INFO_MESSAGE_PREFERENCES, Context.MODE_PRIVATE)
                .getBoolean("SHOW_HEALTH_SCORE_SNACKBAR", true)
        )
        // A third activity reads the stored flag and keeps the snackbar hidden from the start.
        assertEquals(View.GONE, open().findViewById<View>(R.id.snackbar_health_score).visibility)
    }

    @Test
    fun E26_settingsIconOpensSettings() {
        val activity = open()
        activity.findViewById<View>(R.id.iv_right_assistant).performClick()
        assertEquals(
            "com.zalnerix.settings.ui.SettingsActivity",
            shadowOf(activity).nextStartedActivity.component!!.className
        )
    }
}
