/*
 * Tests the self-training flow under Robolectric. open() starts SelfTrainingActivity and waits for
 * two templates, openTemplate() moves to the first template's session list, and the tests go on to
 * a session's exercises and an exercise's details. Each step is confirmed through the nav
 * controller's current destination and through item counts of the content RecyclerView, which each
 * destination inflates with the same id. Assigning the routine hides the assign layout and changes
 * what the option and add buttons do, which the last test checks before and after assigning.
 */
package com.proyecto.cmasclub.tgcustom

import activityargs.AddOrReplaceExerciseActivityArgs
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.zalnerix.training.selftraining.activity.SelfTrainingActivity
import com.zalnerix.training.selftraining.fragment.SelfTrainingExerciseListFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** Self-training: templates by objective (D27), a template's sessions (D28, D29), assigning it (D30, D32), a session's exercises (D31), editing them once assigned (D33). */
@RunWith(RobolectricTestRunner::class)
class D27_SelfTrainingTest {

    @get:Rule
    val stub = StubServerRule()

    @Before
    fun session() = storeTrainingSession()

    @After
    fun tearDown() = stopKoin()

    /**
     * Returns once the template list holds two items, the templates of the first objective.
     */
    private fun open(): FragmentActivity = Robolectric.buildActivity(SelfTrainingActivity::class.java).setup().get().also { activity ->
        awaitUntil { activity.findViewById<RecyclerView>(R.id.recycler_self_training)?.adapter?.itemCount == 2 }
    }

    private fun nav(activity: FragmentActivity) =
        (activity.supportFragmentManager.findFragmentById(R.id.nav_host_self_training) as NavHostFragment).navController

    /**
     * Looked up by id on each call, since each destination inflates its own view with this id.
     */
    private fun content(activity: FragmentActivity) = activity.findViewById<RecyclerView>(R.id.recycler_self_training_content)

    /** Opens the first template of the first objective and waits for its sessions. */
    private fun openTemplate(activity: FragmentActivity) {
        activity.findViewById<RecyclerView>(R.id.recycler_self_training).findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // The destination change and the three rows are awaited separately, because the rows
        // arrive after the navigation.
        awaitUntil { nav(activity).currentDestination?.id == R.id.selfTrainingSessionListFragment }
        awaitUntil { content(activity)?.adapter?.itemCount == 3 }
    }

    @Test
    fun D27_pickingAnObjectiveShowsItsTemplates() {
        val activity = open()
        assertEquals(listOf("Tone up", "Lose weight"), texts(activity.findViewById(R.id.recycler_objectives_self_training)))
        assertEquals(listOf("Full body, 2 days", "Upper and lower body"), texts(activity.findViewById(R.id.recycler_self_training)))
        activity.findViewById<RecyclerView>(R.id.recycler_objectives_self_training).findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        // Advancing the looper clock by 250 ms runs tasks posted with a delay up to that long,
        // before waiting for the list to drop to one template.
        ShadowLooper.idleMainLooper(250, TimeUnit.MILLISECONDS)
        awaitUntil { activity.findViewById<RecyclerView>(R.id.recycler_self_training).adapter?.itemCount == 1 }
        assertEquals(listOf("Cardio circuit"), texts(activity.findViewById(R.id.recycler_self_training)))
    }

    @Test
    fun D28_D29_aTemplateShowsItsSessionsAndASessionItsExercises() {
        val activity = open()
        openTemplate(activity)
        assertTrue(texts(content(activity)).containsAll(listOf("Session 1", "Session 2")))
        // The row at position 1 opens a session's exercise list; a view holder at position 2 shows
        // that at least three rows are laid out.
        content(activity).findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        awaitUntil { nav(activity).currentDestination?.id == R.id.selfTrainingExerciseListFragment }
        awaitUntil { content(activity)?.findViewHolderForAdapterPosition(2) != null }
        assertTrue(texts(content(activity)).containsAll(listOf("Squat", "Bench press")))
    }

    @Test
    fun D30_assigningTheRoutineReloadsItAssigned() {
        val activity = open()
        openTemplate(activity)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.layout_button_assign_routine).visibility)
        // The loading frame shows as soon as the button is clicked; once the assignment is done
        // the assign layout goes and the list stays visible.
        activity.findViewById<View>(R.id.btn_assign_routine).performClick()
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.frame_loading).visibility)
        awaitUntil { activity.findViewById<View>(R.id.layout_button_assign_routine).visibility == View.GONE }
        assertEquals(View.VISIBLE, content(activity).visibility)
    }

    @Test
    fun D31_D32_anExerciseOpensItsDetailsWhereTheRoutineIsAssigned() {
        val activity = open()
        openTemplate(activity)
        content(activity).findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        awaitUntil { content(activity)?.findViewHolderForAdapterPosition(2) != null }
        // Position 1 is clicked again, now in the exercise list, to open that exercise's details,
        // where the assign button shows and is gone once pressed.
        content(activity).findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        awaitUntil { nav(activity).currentDestination?.id == R.id.selfTrainingExerciseDetailsFragment }
        awaitUntil { activity.findViewById<View>(R.id.btn_assign_routine).visibility == View.VISIBLE }
        activity.findViewById<View>(R.id.btn_assign_routine).performClick()
        awaitUntil { activity.findViewById<View>(R.id.btn_assign_routine).visibility == View.GONE }
    }

    @Test
    fun D33_anExercisesOptionsAndTheAddRowShowTheNoticeUntilTheRoutineIsAssigned() {
        val activity = open()
        openTemplate(activity)
        content(activity).findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        awaitUntil { content(activity)?.findViewHolderForAdapterPosition(2) != null }
        // The exercise list fragment is the nav host's first child, and its parent fragment
        // manager holds the notice dialog.
        val list = activity.supportFragmentManager.findFragmentById(R.id.nav_host_self_training)!!.childFragmentManager.fragments[0]
        // The session's answer swaps the list's adapter, which scrolls it back to the top, so it is awaited first.
        awaitUntil { (list as SelfTrainingExerciseListFragment).selfTrainingViewModel.session.value != null }
        val notice = { list.parentFragmentManager.findFragmentByTag("NOT_EDITABLE_PRESSED_DIALOG") as androidx.fragment.app.DialogFragment? }
        // Before assigning, the options card shows the notice. Dismissing it and idling removes
        // it, so the later lookups can tell whether a new one appeared.
        content(activity).findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.cardview_item_option).performClick()
        ShadowLooper.idleMainLooper()
        notice()!!.dismiss()
        ShadowLooper.idleMainLooper()
        assertEquals(null, notice())
        // Position 3 is the add row; scrolling to it makes its view holder exist before the click.
        content(activity).scrollToPosition(3)
        ShadowLooper.idleMainLooper()
        content(activity).findViewHolderForAdapterPosition(3)!!.itemView.findViewById<View>(R.id.btn_add_new_element).performClick()
        ShadowLooper.idleMainLooper()
        notice()!!.dismiss()
        // Once assigned, the button goes and the add row and the options act on the routine's session.
        activity.findViewById<View>(R.id.btn_assign_routine).performClick()
        awaitUntil { activity.findViewById<View>(R.id.layout_button_assign_routine).visibility == View.GONE }
        content(activity).scrollToPosition(3)
        ShadowLooper.idleMainLooper()
        content(activity).findViewHolderForAdapterPosition(3)!!.itemView.findViewById<View>(R.id.btn_add_new_element).performClick()
        // After assigning, the add row starts the add activity with action 0 for week 1, day 1,
        // and a workout header id above 1.
        val add = AddOrReplaceExerciseActivityArgs.fromBundle(org.robolectric.Shadows.shadowOf(activity).nextStartedActivity.extras!!)
        assertEquals(listOf(0, 1, 1), listOf(add.action, add.basicData.numberWeek, add.basicData.numberDay))
        assertTrue(add.basicData.idWorkoutHeader > 1)
        // The options card now opens EXERCISE_OPTIONS in the list's child fragment manager, and no
        // notice appears.
        content(activity).findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.cardview_item_option).performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(null, notice())
        assertNotNull(list.childFragmentManager.findFragmentByTag("EXERCISE_OPTIONS"))
    }
}
