package com.proyecto.cmasclub.tgcustom

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.zalnerix.training.trainingsession.activity.TrainingActivity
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

/** My training: the routine's sessions (D1), pull to refresh (D2), a session's workout (D3, D4). */
@RunWith(RobolectricTestRunner::class)
class D1_SessionsTrainingTest {

    @get:Rule
    val stub = StubServerRule()

    @Before
    fun session() = storeTrainingSession()

    @After
    fun tearDown() = stopKoin()

    private fun open(): TrainingActivity {
        val activity = Robolectric.buildActivity(TrainingActivity::class.java).setup().get()
        awaitUntil { activity.findViewById<View>(R.id.recycler_training_sessions)?.visibility == View.VISIBLE }
        return activity
    }

    private fun list(activity: TrainingActivity) = activity.findViewById<RecyclerView>(R.id.recycler_training_sessions)

    @Test
    fun D1_sessionsShowWithStatusDurationAndValidity() {
        val activity = open()
        val shown = texts(list(activity))
        assertTrue(shown.containsAll(listOf("My routine", "Full body, 3 days", "Session 1", "Validated on 01/12/2026", "50 min", "Session 2", "60 min")))
        assertEquals(4, list(activity).adapter!!.itemCount)
        assertEquals(
            listOf("1 of 3 sessions done", "Valid until 31/03/2027"),
            texts(activity.findViewById(R.id.snackbar_training_progress))
        )
    }

    @Test
    fun D2_pullToRefreshReloadsTheSessions() {
        val activity = open()
        stub.server.state.getAsJsonArray("routineSessions")[1].asJsonObject.apply {
            addProperty("dateCompleted", "2026-12-12T10:00:00")
            addProperty("totalTimeSessionMade", "00:40:00")
        }
        val swipe = activity.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_session_list)
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (listener.get(swipe) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        awaitUntil { texts(list(activity)).containsAll(listOf("Validated on 12/12/2026", "40 min")) }
        assertEquals(listOf("2 of 3 sessions done", "Valid until 31/03/2027"), texts(activity.findViewById(R.id.snackbar_training_progress)))
    }

    @Test
    fun D3_D4_openingASessionShowsItsExercisesWithTheirStates() {
        val activity = open()
        list(activity).findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        awaitUntil { activity.findViewById<RecyclerView>(R.id.recycler_workout_exercises)?.adapter != null }
        val shown = texts(activity.findViewById(R.id.recycler_workout_exercises))
        assertEquals(
            listOf("Session 2", "My routine", "Squat", "Pending", "Bench press", "Done", "Treadmill", "Cancelled", "Add exercise"),
            shown
        )
    }

    @Test
    fun withoutARoutineTheLoadingStaysAndNoListShows() {
        stub.server.state.getAsJsonArray("routines").remove(0)
        val activity = Robolectric.buildActivity(TrainingActivity::class.java).setup().get()
        Thread.sleep(500)
        org.robolectric.shadows.ShadowLooper.idleMainLooper()
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.frame_loading).visibility)
        assertEquals(View.GONE, list(activity).visibility)
    }
}
