/*
 * Walks from the training screen into one exercise's details and its session history, then checks
 * the history list by month and one set's series dialog. session stores a training session and
 * writes UTC as the saved time zone before any activity starts. history chains the steps: the
 * sessions list, the session at adapter position 2, the exercise at position 1, and the details
 * activity built from the intent the training screen started. It then taps the toolbar's right
 * icon and returns once the history has four items.
 */
package com.proyecto.cmasclub.tgcustom

import android.content.Context
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import app.repository.SettingsRepository
import com.zalnerix.training.trainingsession.activity.TrainingActivity
import com.zalnerix.training.trainingsession.activity.WorkoutDetailsActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** An exercise's history: its sets by month (D14), and one set's series (D15). */
@RunWith(RobolectricTestRunner::class)
class D14_HistoricalSessionsTest {

    @get:Rule
    val stub = StubServerRule()

    @Before
    fun session() {
        storeTrainingSession()
        // UTC is saved as JSON under the settings time-zone key, so the dates the history shows
        // are not shifted from the stub's dates.
        RuntimeEnvironment.getApplication().getSharedPreferences(SettingsRepository.PREFERENCES, Context.MODE_PRIVATE).edit()
            .putString(SettingsRepository.KEY_TIME_ZONE, """{"timeZoneByIana":"UTC"}""").commit()
    }

    @After
    fun tearDown() = stopKoin()

    /** The squat's details (session 2, first exercise), with its history opened from the toolbar. */
    private fun history(): FragmentActivity {
        val training = Robolectric.buildActivity(TrainingActivity::class.java).setup().get()
        // The recyclers are read through lambdas, so each check looks them up again; the exercises
        // one may not exist yet, hence the safe call.
        val sessions = { training.findViewById<RecyclerView>(R.id.recycler_training_sessions) }
        awaitUntil { sessions().visibility == View.VISIBLE }
        sessions().findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        val exercises = { training.findViewById<RecyclerView>(R.id.recycler_workout_exercises) }
        awaitUntil { exercises()?.findViewHolderForAdapterPosition(1) != null }
        exercises().findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        // Robolectric records the started intent but does not launch it, so the details activity
        // is built by hand from that intent.
        val details = Robolectric.buildActivity(WorkoutDetailsActivity::class.java, shadowOf(training).nextStartedActivity).setup().get()
        awaitUntil { details.findViewById<View>(R.id.iv_right_toolbar) != null }
        details.findViewById<View>(R.id.iv_right_toolbar).performClick()
        // Four items: the exercise's title row plus one row each for December, November and
        // October, each row holding its set dates.
        awaitUntil { details.findViewById<RecyclerView>(R.id.recycler_session_history)?.adapter?.itemCount == 4 }
        return details
    }

    @Test
    fun D14_pastSetsShowByMonthNewestFirstAndBackLeaves() {
        val activity = history()
        val list = activity.findViewById<RecyclerView>(R.id.recycler_session_history)
        // texts reads the list's strings in order: the title first, then each month newest first,
        // each followed by its set's date.
        assertEquals(listOf("Squat", "December", "01/12/2026", "November", "24/11/2026", "October", "20/10/2026"), texts(list))
        activity.findViewById<View>(R.id.iv_back).performClick()
        val host = activity.supportFragmentManager.fragments.first { it is NavHostFragment } as NavHostFragment
        // Back closes the history, and the details' nav host returns to workoutDetailsFragment.
        awaitUntil { host.navController.currentDestination?.id == R.id.workoutDetailsFragment }
    }

    @Test
    fun D15_aSetShowsItsSeries() {
        val list = history().findViewById<RecyclerView>(R.id.recycler_session_history)
        // Adapter position 1 is the December row; the first child of its ly_contents is the
        // 01/12/2026 set.
        val december = list.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<android.view.ViewGroup>(R.id.ly_contents)
        december.getChildAt(0).performClick()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // Each dialog line comes from the AlertDialog's list adapter and reads serie number, reps
        // and weight.
        val lines = (0 until dialog.listView.adapter.count).map { dialog.listView.adapter.getItem(it).toString() }
        assertEquals(listOf("Serie 1 · 12 reps · 20.0 kg", "Serie 2 · 10 reps · 22.5 kg"), lines)
    }
}
