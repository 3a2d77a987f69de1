/*
 * Drives the training screens under Robolectric against a stub server whose JSON state a test can
 * edit before or after opening the activity, then checks rendered texts, started intents and the
 * rows the stub keeps. Each test opens TrainingActivity through open(), which waits for the
 * sessions list to become visible, and openSession() then clicks a session row and waits for the
 * workout list to get an adapter. State edited after open() only shows once the screen asks the
 * server again, which the refresh test and the missing-session test rely on. Koin is stopped after
 * every test so its global context does not carry into the next one.
 */
package com.proyecto.cmasclub.tgcustom

import android.view.View
import android.widget.Button
import app.dialog.ResultScreenFragment
import app.dialog.SingleSelectorFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import activityargs.AddOrReplaceExerciseActivityArgs
import com.zalnerix.common.entities.uimodel.training.AddOrReplaceBasicData
import com.zalnerix.training.trainingsession.activity.AddOrReplaceExerciseActivity
import com.zalnerix.training.trainingsession.activity.TrainingActivity
import com.zalnerix.training.trainingsession.fragment.WorkoutFragment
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper

/** My training: the routine's sessions (D1), pull to refresh (D2), a session's workout (D3, D4), adding to it (D6). */
@RunWith(RobolectricTestRunner::class)
class D1_SessionsTrainingTest {

    /**
     * Supplies stub.server, whose state, find() and table contents the tests use to set what the
     * server answers and to check what the app sent back.
     */
    @get:Rule
    val stub = StubServerRule()

    /**
     * Runs before every test so each activity starts with a stored session; the other test classes
     * here call the same helper.
     */
    @Before
    fun session() = storeTrainingSession()

    @After
    fun tearDown() = stopKoin()

    /**
     * The default builds and fully sets up a new TrainingActivity, but a caller may pass its own
     * controller to keep it for later lifecycle calls, as the replace test does. Returns only once
     * the sessions RecyclerView exists and is VISIBLE; the safe call covers the time before that
     * view is inflated.
     */
    private fun open(controller: ActivityController<TrainingActivity> = Robolectric.buildActivity(TrainingActivity::class.java).setup()): TrainingActivity {
        val activity = controller.get()
        awaitUntil { activity.findViewById<View>(R.id.recycler_training_sessions)?.visibility == View.VISIBLE }
        return activity
    }

    private fun list(activity: TrainingActivity) = activity.findViewById<RecyclerView>(R.id.recycler_training_sessions)

    @Test
    fun D1_sessionsShowWithStatusDurationAndValidity() {
        val activity = open()
        val shown = texts(list(activity))
        // The list mixes the routine's header texts with each session's name, validation text and
        // duration; containsAll ignores order and any extra texts.
        assertTrue(shown.containsAll(listOf("My routine", "Full body, 3 days", "Session 1", "Validated on 01/12/2026", "50 min", "Session 2", "60 min")))
        // Four items for three sessions, and Session 2 sits at adapter position 2, which the later
        // openSession(activity, 2) calls depend on.
        assertEquals(4, list(activity).adapter!!.itemCount)
        assertEquals(
            listOf("1 of 3 sessions done", "Valid until 31/03/2027"),
            texts(activity.findViewById(R.id.snackbar_training_progress))
        )
        // Closing the progress snackbar sets it to GONE, not INVISIBLE.
        activity.findViewById<View>(R.id.iv_close_snackbar).performClick()
        assertEquals(View.GONE, activity.findViewById<View>(R.id.snackbar_training_progress).visibility)
    }

    @Test
    fun D1_aCompletionDateWithoutItsTimeShowsTheSessionWithoutTheDate() {
        // A completion date with no time part replaces the first session's stored one before the
        // activity opens. The screen then still shows the session and its duration, but no line
        // starting with "Validated on".
        stub.server.state.getAsJsonArray("routineSessions")[0].asJsonObject.addProperty("dateCompleted", "2026-12-01")
        val shown = texts(list(open()))
        assertTrue(shown.containsAll(listOf("Session 1", "50 min", "Session 2", "60 min")))
        assertFalse(shown.any { it.startsWith("Validated on") })
    }

    @Test
    fun D2_pullToRefreshReloadsTheSessions() {
        val activity = open()
        // The state is changed only after the list is shown, so the new texts can appear only if a
        // refresh asks the server again.
        stub.server.state.getAsJsonArray("routineSessions")[1].asJsonObject.apply {
            addProperty("dateCompleted", "2026-12-12T10:00:00")
            addProperty("totalTimeSessionMade", "00:40:00")
        }
        val swipe = activity.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_session_list)
        // SwipeRefreshLayout keeps its listener in the private field mListener. Reflection reads
        // that field so onRefresh() can be called directly instead of simulating a drag.
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (listener.get(swipe) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        awaitUntil { texts(list(activity)).containsAll(listOf("Validated on 12/12/2026", "40 min")) }
        // Completing a second session moves the count from 1 to 2 of 3, while the validity text
        // stays the same.
        assertEquals(listOf("2 of 3 sessions done", "Valid until 31/03/2027"), texts(activity.findViewById(R.id.snackbar_training_progress)))
    }

    @Test
    fun D3_D4_openingASessionShowsItsExercisesWithTheirStates() {
        val activity = open()
        val shown = texts(openSession(activity, 2))
        // The workout list starts with the session and routine names, then gives each exercise
        // followed by its state, and ends with the add row; assertEquals checks the order as well.
        assertEquals(
            listOf("Session 2", "My routine", "Squat", "Pending", "Bench press", "Done", "Treadmill", "Cancelled", "Add exercise"),
            shown
        )
    }

    /**
     * The click needs a laid-out view holder at that position, or the !! throws. The workout list
     * is looked up again after the wait because it may not exist before the click is handled.
     */
    private fun openSession(activity: TrainingActivity, row: Int): RecyclerView {
        list(activity).findViewHolderForAdapterPosition(row)!!.itemView.performClick()
        awaitUntil { activity.findViewById<RecyclerView>(R.id.recycler_workout_exercises)?.adapter != null }
        return activity.findViewById(R.id.recycler_workout_exercises)
    }

    @Test
    fun D6_addingAnExerciseOpensTheListToAddFrom() {
        val activity = open()
        val exercises = openSession(activity, 2)
        // Position 4 is the add row, after the header at 0 and the three exercises at 1 to 3.
        exercises.findViewHolderForAdapterPosition(4)!!.itemView.performClick()
        // nextStartedActivity takes the intent that the click recorded on the shadow, so a second
        // call would return the next one or null.
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(AddOrReplaceExerciseActivity::class.java.name, intent.component!!.className)
        val args = AddOrReplaceExerciseActivityArgs.fromBundle(intent.extras!!)
        assertEquals(0, args.action)
        assertEquals(AddOrReplaceBasicData(1, 1, 2), args.basicData)
    }

    @Test
    fun D6_D19_anExercisesOptionsReplaceItWithTheTickedClass() {
        // The controller is kept so TrainingActivity can be paused and stopped while the replace
        // screen runs, and then restarted to show the change.
        val training = Robolectric.buildActivity(TrainingActivity::class.java).setup()
        val activity = open(training)
        openSession(activity, 2).findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.cardview_item_option).performClick()
        // Idling lets the fragment transaction that shows the options sheet run before the sheet
        // is looked up.
        ShadowLooper.idleMainLooper()
        // The workout fragment is the nav host's primary navigation fragment, and the sheet sits
        // in its child fragment manager under WorkoutFragment.OPTIONS_TAG.
        val workout = activity.supportFragmentManager.findFragmentById(R.id.nav_host_training)!!.childFragmentManager.primaryNavigationFragment!!
        val sheet = workout.childFragmentManager.findFragmentByTag(WorkoutFragment.OPTIONS_TAG) as SingleSelectorFragment
        assertEquals(listOf("Replace exercise"), sheet.options)
        sheet.requireView().findViewById<RecyclerView>(R.id.recycler_single_selector).findViewHolderForAdapterPosition(0)!!
            .itemView.findViewById<View>(R.id.single_selector_clicker).performClick()
        training.pause().stop()
        // The replace screen is built from the intent that the option click started, so it gets
        // the same args the app passed.
        val replace = Robolectric.buildActivity(AddOrReplaceExerciseActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        val list = { replace.findViewById<RecyclerView>(R.id.recycler_add_replace_exercise) }
        awaitUntil { list()?.findViewHolderForAdapterPosition(1) != null }
        list().findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.cb_element_selected).performClick()
        replace.findViewById<View>(R.id.btn_add_or_replace).performClick()
        awaitUntil { replace.isFinishing }
        // Exercise 121 keeps its id and its session 12 but now carries the ticked class's name, so
        // the replacement changes the stored row in place.
        val squat = stub.server.find("routineExercises", "id", 121)
        assertEquals("Spinning", squat.get("name").asString)
        assertEquals(12, squat.get("sessionId").asInt)
        // Restarting the kept controller brings TrainingActivity back, and its workout list must
        // then show the new name.
        training.restart().start().resume()
        awaitUntil { texts(activity.findViewById(R.id.recycler_workout_exercises)).contains("Spinning") }
    }

    @Test
    fun D5_finishingWithPendingExercisesAsksThenValidatesThemAll() {
        val activity = open()
        openSession(activity, 2)
        // With exercises still pending, Finish first shows a warning dialog under
        // DIALOG_VALIDATE_EXERCISE_TAG instead of finishing.
        activity.findViewById<View>(R.id.btn_finish_workout).performClick()
        ShadowLooper.idleMainLooper()
        val workout = activity.supportFragmentManager.findFragmentById(R.id.nav_host_training)!!.childFragmentManager.primaryNavigationFragment as WorkoutFragment
        val warning = workout.childFragmentManager.findFragmentByTag("DIALOG_VALIDATE_EXERCISE_TAG") as ResultScreenFragment
        val validateAll = warning.requireView().findViewById<Button>(R.id.item_triple_button_text_button_top)
        assertEquals("Validate all and finish", validateAll.text.toString())
        validateAll.performClick()
        // The sessions list must come to show today's date as dd/MM/yyyy. list() can be null until
        // that screen is back, hence the safe call and orEmpty().
        awaitUntil { list(activity)?.let { texts(it) }.orEmpty().contains("Validated on " + java.text.SimpleDateFormat("dd/MM/yyyy").format(java.util.Date())) }
        // 121 gains a validation date, 122 keeps the one it already had, and 123 is left without
        // one.
        val exercises = stub.server.state.getAsJsonArray("routineExercises").map { it.asJsonObject }
        assertTrue(exercises.first { it["id"].asInt == 121 }.has("dateValidation"))
        assertEquals("2026-12-10T18:00:00", exercises.first { it["id"].asInt == 122 }["dateValidation"].asString)
        assertTrue(!exercises.first { it["id"].asInt == 123 }.has("dateValidation"))
    }

    @Test
    fun aSessionTheServerCannotFindShowsNoExercisesAndAddsNothing() {
        val activity = open()
        // The session is removed from the server after the list is shown, so its row can still be
        // clicked but the server no longer has it.
        stub.server.state.getAsJsonArray("routineSessions").remove(1)
        val exercises = openSession(activity, 2)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.frame_loading).visibility)
        // Only two items remain, the loading frame is gone, and clicking position 1 starts no
        // activity.
        assertEquals(2, exercises.adapter!!.itemCount)
        exercises.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        assertEquals(null, shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun withoutARoutineTheLoadingStaysAndNoListShows() {
        // The first routine is removed before the activity is built, so there is no routine to
        // load.
        stub.server.state.getAsJsonArray("routines").remove(0)
        val activity = Robolectric.buildActivity(TrainingActivity::class.java).setup().get()
        // There is no change to wait for, so the test sleeps for a fixed time and drains the main
        // looper before checking that loading is still shown and the list is not.
        Thread.sleep(500)
        org.robolectric.shadows.ShadowLooper.idleMainLooper()
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.frame_loading).visibility)
        assertEquals(View.GONE, list(activity).visibility)
    }
}
