/*
 * Checks an exercise of a training session: the details intent and its arguments, the description
 * and series, video playback, validation and cancellation. openExercise() drives TrainingActivity
 * by tapping session row 2 and then an exercise row, and returns the intent it started instead of
 * launching it. details() then builds WorkoutDetailsActivity from that intent and waits for its
 * title view. Tests check WorkoutDetailsActivityArgs, the shown texts, the ExoPlayer state inside
 * PlayerExerciseComponent, the WebView used for external links, and the stub server's
 * routineExercises record with id 121.
 */
package com.proyecto.cmasclub.tgcustom

import activityargs.WorkoutData
import activityargs.WorkoutDetailsActivityArgs
import android.content.Intent
import android.view.View
import android.webkit.WebView
import android.widget.ListView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.exoplayer2.Player
import com.zalnerix.training.components.PlayerExerciseComponent
import com.zalnerix.training.trainingsession.activity.TrainingActivity
import com.zalnerix.training.trainingsession.activity.WorkoutDetailsActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** An exercise of a session: its details open (D7), its series show (D8), its video plays (D13). */
@RunWith(RobolectricTestRunner::class)
class D7_WorkoutDetailsTest {

    @get:Rule
    val stub = StubServerRule()

    @Before
    fun session() = storeTrainingSession()

    @After
    fun tearDown() = stopKoin()

    /** Opens session 2 from my training, taps the exercise at row, and gives the intent it starts. */
    private fun openExercise(row: Int): Intent {
        // The views are wrapped in lambdas so that each check looks them up again. The exercise
        // list only exists after the session tap, hence the safe call in its wait.
        val activity = Robolectric.buildActivity(TrainingActivity::class.java).setup().get()
        val sessions = { activity.findViewById<RecyclerView>(R.id.recycler_training_sessions) }
        awaitUntil { sessions().visibility == View.VISIBLE }
        sessions().findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        val exercises = { activity.findViewById<RecyclerView>(R.id.recycler_workout_exercises) }
        awaitUntil { exercises()?.findViewHolderForAdapterPosition(row) != null }
        exercises().findViewHolderForAdapterPosition(row)!!.itemView.performClick()
        // Robolectric records the started activity rather than starting it, so the caller receives
        // the intent to inspect or to pass to details().
        return shadowOf(activity).nextStartedActivity
    }

    /**
     * The intent is handed to Robolectric as built, so WorkoutDetailsActivity gets exactly the
     * extras that TrainingActivity put in.
     */
    private fun details(intent: Intent) = Robolectric.buildActivity(WorkoutDetailsActivity::class.java, intent).setup().get()
        .also { awaitUntil { it.findViewById<View>(R.id.tv_exercise_details_title) != null } }

    @Test
    fun D7_openingAnExerciseStartsItsDetails() {
        val intent = openExercise(1)
        assertEquals(WorkoutDetailsActivity::class.java.name, intent.component!!.className)
        // The nav-args class reads the extras bundle back into the same WorkoutData that the
        // details screen receives.
        val data = WorkoutDetailsActivityArgs.fromBundle(intent.extras!!).workoutData
        assertEquals("Squat", data.exercise.name)
        assertEquals("Session 2", data.title)
        assertEquals(2, data.executions.size)
        assertEquals(false, data.hideValidate)
        // Row 2 of the same session is built with hideValidate true, unlike row 1.
        assertTrue(WorkoutDetailsActivityArgs.fromBundle(openExercise(2).extras!!).workoutData.hideValidate)
    }

    @Test
    fun D8_theExerciseShowsItsDescriptionAndSeries() {
        val activity = details(openExercise(1))
        val shown = texts(activity.window.decorView)
        // Each series line joins its number, reps, load and rest. For example, "Serie 2 · 10 reps
        // · 25.0 kg · rest 90 s" shows that the load keeps one decimal place and the rest is in
        // seconds.
        assertTrue(shown.containsAll(listOf("Session 2", "Squat", "Feet apart, back straight, down to the knees' height.",
            "Serie 1 · 12 reps · 20.0 kg · rest 60 s", "Serie 2 · 10 reps · 25.0 kg · rest 90 s", "Validate", "Cancel exercise")))
        assertTrue(texts(details(openExercise(2)).window.decorView).contains("Bench press"))
    }

    @Test
    fun D13_tappingThePreviewPlaysTheVideoOrTheExternalLink() {
        val squat = details(openExercise(1)).findViewById<PlayerExerciseComponent>(R.id.player_component)
        // Before any tap the player has no media prepared, so its state is STATE_IDLE.
        assertEquals(Player.STATE_IDLE, squat.player.playbackState)
        squat.findViewById<View>(R.id.frame_preview_workout_details).performClick()
        // The tap prepares the media and starts it: the state leaves idle, playWhenReady is set,
        // and repeat stays off.
        assertNotEquals(Player.STATE_IDLE, squat.player.playbackState)
        assertTrue(squat.player.playWhenReady)
        assertEquals(Player.REPEAT_MODE_OFF, squat.player.repeatMode)

        // Exercise row 3 has an external link instead of a playable video; the tap shows the
        // WebView and loads that address in it.
        val treadmill = details(openExercise(3)).findViewById<PlayerExerciseComponent>(R.id.player_component)
        treadmill.findViewById<View>(R.id.frame_preview_workout_details).performClick()
        val web = treadmill.findViewById<WebView>(R.id.webview_player_video)
        assertEquals(View.VISIBLE, web.visibility)
        assertEquals("http://127.0.0.1:8089/media/treadmill", shadowOf(web).lastLoadedUrl)
    }

    @Test
    fun D13_aPausedVideoKeepsItsPlayerAndControlsWhenTapped() {
        val squat = details(openExercise(1)).findViewById<PlayerExerciseComponent>(R.id.player_component)
        squat.findViewById<View>(R.id.frame_preview_workout_details).performClick()
        squat.findViewById<View>(R.id.exo_pause).performClick()
        // Each click posts work to the main looper, so the looper is idled after each one to
        // settle the player view before the asserts.
        ShadowLooper.idleMainLooper()
        squat.playerView.performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(View.VISIBLE, squat.playerView.visibility)
        assertTrue(squat.playerView.isControllerVisible)
    }

    @Test
    fun D9_validatingTheExerciseStampsItAndHidesTheButtons() {
        val activity = details(openExercise(1))
        activity.findViewById<View>(R.id.btn_completed).performClick()
        awaitUntil { activity.findViewById<View>(R.id.layout_validate_buttons).visibility == View.GONE }
        // Validation is written to the server, where routine exercise 121 has isCompleted set to
        // true.
        assertTrue(stub.server.find("routineExercises", "id", 121).get("isCompleted").asBoolean)
    }

    @Test
    fun D10_cancellingAsksWhyThenLoadsTheSeriesLeft() {
        val activity = details(openExercise(1))
        activity.findViewById<View>(R.id.btn_canceled).performClick()
        // The looper is idled so the cancel dialog's fragment transaction runs before the lookup.
        ShadowLooper.idleMainLooper()
        // The dialog tagged "CANCEL_EXERCISE_DIALOG" lives in the child manager of the nav host's
        // current fragment, not in the activity's manager.
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.fragmentNavHost)!!.childFragmentManager.fragments[0]
        val reasons = fragment.childFragmentManager.findFragmentByTag("CANCEL_EXERCISE_DIALOG")!!.requireView()
        // The middle reason button is the one stored on the server as cancelReason 2.
        reasons.findViewById<View>(R.id.item_triple_button_text_button_middle).performClick()
        val series = activity.findViewById<ListView>(R.id.list_series)
        // The series list is empty right after the reason is chosen and fills with two rows only
        // after the reload, so this check must come before the wait.
        assertEquals(0, series.adapter.count)
        awaitUntil { series.adapter.count == 2 }
        assertEquals(2, stub.server.find("routineExercises", "id", 121).get("cancelReason").asInt)
    }
}
