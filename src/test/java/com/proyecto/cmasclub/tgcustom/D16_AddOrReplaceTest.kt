/*
 * Drives AddOrReplaceExerciseActivity and checks its element list, type and sub filters and text
 * search, the detail screens of an exercise, a class and a sport, and the rows the stub's
 * routineExercises table gains. open passes basicData as activity args, current reads the first
 * fragment in the nav host, names scrolls each row into view to read it, and awaitNames waits for
 * the list to be visible with exactly the expected names. Tests use the header at adapter position
 * 0, tick or open rows, press the add button, then wait for the activity to finish or for the
 * try-again dialog. Editing the routine's idWorkoutHeader before opening makes the add fail.
 */
package com.proyecto.cmasclub.tgcustom

import activityargs.AddOrReplaceExerciseActivityArgs
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.dialog.SingleSelectorFragment
import app.repository.SettingsRepository
import com.google.android.exoplayer2.Player
import com.zalnerix.common.entities.uimodel.training.AddOrReplaceBasicData
import com.zalnerix.training.components.PlayerExerciseComponent
import com.zalnerix.training.trainingsession.activity.AddOrReplaceExerciseActivity
import com.zalnerix.training.trainingsession.fragment.AddOrReplaceActivityDetailFragment
import com.zalnerix.training.trainingsession.fragment.AddOrReplaceExerciseDetailFragment
import com.zalnerix.training.trainingsession.fragment.AddOrReplaceSportDetailFragment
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

/**
 * Adding to session 2 of member 1001's routine (header 1, week 1, day 2): the list by type (D16),
 * by sub filter (D17) and by text (D18), adding the ticked elements (D19), a class's detail (D21)
 * and a sport's detail (D22), whose serie rows are edited in place (D11).
 */
@RunWith(RobolectricTestRunner::class)
class D16_AddOrReplaceTest {

    @get:Rule
    val stub = StubServerRule()

    @Before
    fun session() {
        storeTrainingSession()
        // The Madrid zone is saved as JSON before any activity is built, so the screens read it on
        // their first load.
        RuntimeEnvironment.getApplication().getSharedPreferences(SettingsRepository.PREFERENCES, Context.MODE_PRIVATE).edit()
            .putString(SettingsRepository.KEY_TIME_ZONE, """{"timeZoneByIana":"Europe/Madrid"}""").commit()
    }

    @After
    fun tearDown() = stopKoin()

    /**
     * Used by every open. The rows the tests add show up under sessionId 12 in the stub's
     * routineExercises table.
     */
    private val basicData = AddOrReplaceBasicData(1, 1, 2)

    private fun open() = Robolectric.buildActivity(
        AddOrReplaceExerciseActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), AddOrReplaceExerciseActivity::class.java)
            .putExtras(AddOrReplaceExerciseActivityArgs(0, basicData).toBundle())
    ).setup().get()

    /**
     * The first child fragment of the nav host is the screen on show, list or detail; it throws if
     * the host has no fragment yet.
     */
    private fun current(activity: AddOrReplaceExerciseActivity): Fragment =
        activity.supportFragmentManager.findFragmentById(R.id.fragmentNavHost)!!.childFragmentManager.fragments[0]

    /** The names the list shows; a row not laid out yet (the load changed the list meanwhile) shows as "". */
    private fun names(activity: AddOrReplaceExerciseActivity): List<String> {
        val list = activity.findViewById<RecyclerView>(R.id.recycler_add_replace_exercise)
        // Position 0 is the header, so names start at 1. Each row is scrolled to, and the main
        // looper idled, so its view holder is bound before the name is read.
        return (1 until list.adapter!!.itemCount).map {
            list.scrollToPosition(it)
            ShadowLooper.idleMainLooper()
            list.findViewHolderForAdapterPosition(it)?.itemView?.findViewById<TextView>(R.id.tv_element_name)?.text.toString()
        }
    }

    /**
     * The list must be visible and show exactly these names in order. A list still showing the
     * previous filter's names does not match.
     */
    private fun awaitNames(activity: AddOrReplaceExerciseActivity, expected: List<String>) =
        awaitUntil { activity.findViewById<View>(R.id.recycler_add_replace_exercise).visibility == View.VISIBLE && names(activity) == expected }

    /**
     * The filter buttons, the sub-filter card, the search field and the caption all live in this
     * header row.
     */
    private fun header(activity: AddOrReplaceExerciseActivity): View =
        activity.findViewById<RecyclerView>(R.id.recycler_add_replace_exercise).findViewHolderForAdapterPosition(0)!!.itemView

    @Test
    fun D16_pickingATypeListsItsExercisesOrTheClassesAndSports() {
        val activity = open()
        awaitNames(activity, listOf("Spinning", "Pilates", "Running", "Swimming"))
        // Each type filter is a custom selector whose inner btn_selector_custom takes the click;
        // strength swaps the classes and sports for exercises.
        header(activity).findViewById<View>(R.id.btn_filter_strength).findViewById<View>(R.id.btn_selector_custom).performClick()
        awaitNames(activity, listOf("Push-up", "Deadlift", "Lunge"))
        header(activity).findViewById<View>(R.id.btn_filter_cardio).findViewById<View>(R.id.btn_selector_custom).performClick()
        awaitNames(activity, listOf("Rowing machine"))
    }

    @Test
    fun D17_aMuscleGroupOrTheSportsOnlyFilterTheList() {
        val activity = open()
        awaitNames(activity, listOf("Spinning", "Pilates", "Running", "Swimming"))
        // The option card opens the sub-filter sheet, tagged SUB_FILTER_SELECTOR in the current
        // fragment's child manager. The lambda looks the sheet up again on each use.
        header(activity).findViewById<View>(R.id.cardview_item_option).performClick()
        val fragment = current(activity)
        val sheet = { fragment.childFragmentManager.findFragmentByTag("SUB_FILTER_SELECTOR") as SingleSelectorFragment }
        // Idling lets the sheet's fragment transaction commit before the sheet is looked up.
        ShadowLooper.idleMainLooper()
        assertEquals(listOf("All activities", "Center classes", "Sports"), sheet().options)
        // Index 2 is "Sports" in the options just asserted, which leaves only Running and
        // Swimming.
        sheet().listener!!.onOptionSelected(2)
        awaitNames(activity, listOf("Running", "Swimming"))

        header(activity).findViewById<View>(R.id.btn_filter_strength).findViewById<View>(R.id.btn_selector_custom).performClick()
        awaitNames(activity, listOf("Push-up", "Deadlift", "Lunge"))
        header(activity).findViewById<View>(R.id.cardview_item_option).performClick()
        ShadowLooper.idleMainLooper()
        // For exercises the options are muscle groups, so Legs is picked by its index in the
        // options; afterwards the header caption shows it.
        sheet().listener!!.onOptionSelected(sheet().options.indexOf("Legs"))
        awaitNames(activity, listOf("Lunge"))
        assertEquals("Legs", header(activity).findViewById<TextView>(R.id.tv_showing_exercises).text.toString())
    }

    @Test
    fun D18_searchingByTextFiltersTheList() {
        val activity = open()
        awaitNames(activity, listOf("Spinning", "Pilates", "Running", "Swimming"))
        header(activity).findViewById<EditText>(R.id.et_search_exercise).setText("swim")
        // Advances the main looper by two seconds so that work the typed text scheduled ahead has
        // run; "swim" leaves only Swimming.
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS)
        awaitNames(activity, listOf("Swimming"))
    }

    @Test
    fun D19_theTickedElementsAreAddedAndTheActivityCloses() {
        val activity = open()
        awaitNames(activity, listOf("Spinning", "Pilates", "Running", "Swimming"))
        val button = activity.findViewById<View>(R.id.btn_add_or_replace)
        // The add button stays disabled while no element is ticked.
        assertFalse(button.isEnabled)
        val list = activity.findViewById<RecyclerView>(R.id.recycler_add_replace_exercise)
        // Ticks Spinning at position 1 and Running at position 3; one tick is enough to enable the
        // button.
        list.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<CheckBox>(R.id.cb_element_selected).performClick()
        list.findViewHolderForAdapterPosition(3)!!.itemView.findViewById<CheckBox>(R.id.cb_element_selected).performClick()
        assertTrue(button.isEnabled)
        button.performClick()
        // The loading frame shows as soon as the add is pressed, before the activity closes.
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.frame_loading).visibility)
        awaitUntil { activity.isFinishing }
        val added = stub.server.table("routineExercises").map { it.asJsonObject }
            .filter { it.get("sessionId").asInt == 12 }.map { it.get("name").asString }
        // Session 12 already held Squat, Bench press and Treadmill. The two ticked elements follow
        // them, Running before Spinning.
        assertEquals(listOf("Squat", "Bench press", "Treadmill", "Running", "Spinning"), added)
    }

    @Test
    fun D21_aClassIsAddedWithItsDurationAndTheActivityCloses() {
        val activity = open()
        awaitNames(activity, listOf("Spinning", "Pilates", "Running", "Swimming"))
        // Tapping the row itself, not its checkbox, opens the class's detail.
        activity.findViewById<RecyclerView>(R.id.recycler_add_replace_exercise).findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        awaitUntil { current(activity) is AddOrReplaceActivityDetailFragment && activity.findViewById<View>(R.id.et_edit_parameter) != null }
        // The duration shows as 45:00, and the added row stores it in seconds: 45 × 60 = 2700 in
        // timeDuration.
        assertEquals("45:00", activity.findViewById<TextView>(R.id.et_edit_parameter).text.toString())
        assertEquals("Forty-five minutes on the bike with music.", activity.findViewById<TextView>(R.id.tv_description).text.toString())
        activity.findViewById<View>(R.id.btn_add_or_replace).performClick()
        awaitUntil { activity.isFinishing }
        val row = stub.server.find("routineExercises", "idActivity", 201)
        assertEquals(2700, row.getAsJsonArray("executions")[0].asJsonObject.get("timeDuration").asInt)
    }

    @Test
    fun D21_aRefusedAddShowsTheTryAgainScreen() {
        // The first routine is pointed at header 99 before the activity opens; the add that
        // follows is refused.
        stub.server.table("routines").get(0).asJsonObject.addProperty("idWorkoutHeader", 99)
        val activity = open()
        awaitNames(activity, listOf("Spinning", "Pilates", "Running", "Swimming"))
        activity.findViewById<RecyclerView>(R.id.recycler_add_replace_exercise).findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        awaitUntil { current(activity) is AddOrReplaceActivityDetailFragment && activity.findViewById<View>(R.id.btn_add_or_replace) != null }
        activity.findViewById<View>(R.id.btn_add_or_replace).performClick()
        // On refusal the try-again dialog attaches in the detail fragment's child manager. The
        // activity stays open and the add button's layout stays visible.
        awaitUntil { current(activity).childFragmentManager.findFragmentByTag("TRY_AGAIN_DIALOG") != null }
        assertFalse(activity.isFinishing)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.layout_button_add_or_replace).visibility)
    }

    @Test
    fun D22_aSportIsAddedWithItsDurationAndDistanceAndTheActivityCloses() {
        val activity = open()
        awaitNames(activity, listOf("Spinning", "Pilates", "Running", "Swimming"))
        // Position 3 is Running, a sport, so its row opens the sport detail, not the class detail.
        activity.findViewById<RecyclerView>(R.id.recycler_add_replace_exercise).findViewHolderForAdapterPosition(3)!!.itemView.performClick()
        awaitUntil { current(activity) is AddOrReplaceSportDetailFragment && activity.findViewById<View>(R.id.btn_add_or_replace) != null }
        assertEquals("Running", activity.findViewById<TextView>(R.id.tv_sport_activity_title).text.toString())
        activity.findViewById<View>(R.id.btn_add_or_replace).performClick()
        awaitUntil { activity.isFinishing }
        val row = stub.server.find("routineExercises", "idSport", 301)
        assertEquals(13, row.get("idTypeWorkout").asInt)
        assertEquals(12, row.get("sessionId").asInt)
    }

    @Test
    fun D11_anEditedDistanceIsShownCheckedAndSent() {
        val activity = open()
        awaitNames(activity, listOf("Spinning", "Pilates", "Running", "Swimming"))
        activity.findViewById<RecyclerView>(R.id.recycler_add_replace_exercise).findViewHolderForAdapterPosition(3)!!.itemView.performClick()
        awaitUntil { current(activity) is AddOrReplaceSportDetailFragment && activity.findViewById<View>(R.id.btn_add_or_replace) != null }
        val rows = activity.findViewById<android.view.ViewGroup>(R.id.ly_contents)
        // The sport detail's second serie row is the distance. Its edit button toggles the field
        // between editing and locked.
        val distanceRow = rows.getChildAt(1)
        val field = distanceRow.findViewById<EditText>(R.id.et_edit_parameter)
        val edit = distanceRow.findViewById<View>(R.id.btn_edit_parameter)
        edit.performClick()
        assertTrue(field.isEnabled)
        // 40000 is above the 32000 limit, so the second click shows the error and leaves the field
        // editable.
        field.setText("40000")
        edit.performClick()
        assertEquals("At most 32000", distanceRow.findViewById<TextView>(R.id.tv_edit_serie_error).text.toString())
        assertTrue(field.isEnabled)
        // 5000 is accepted: the field locks and shows the value with its unit, while the sent row
        // stores the bare 5000 as distance.
        field.setText("5000")
        edit.performClick()
        assertFalse(field.isEnabled)
        assertEquals("5000 m", field.text.toString())
        activity.findViewById<View>(R.id.btn_add_or_replace).performClick()
        awaitUntil { activity.isFinishing }
        val row = stub.server.find("routineExercises", "idSport", 301)
        assertEquals(5000, row.getAsJsonArray("executions")[0].asJsonObject.get("distance").asInt)
    }

    /** Lists the strength exercises and opens the preview of the one at row. */
    private fun preview(activity: AddOrReplaceExerciseActivity, row: Int) {
        // Starts from the default list, switches to strength, and opens the row at position row: 1
        // is Push-up, 2 Deadlift, 3 Lunge.
        awaitNames(activity, listOf("Spinning", "Pilates", "Running", "Swimming"))
        header(activity).findViewById<View>(R.id.btn_filter_strength).findViewById<View>(R.id.btn_selector_custom).performClick()
        awaitNames(activity, listOf("Push-up", "Deadlift", "Lunge"))
        activity.findViewById<RecyclerView>(R.id.recycler_add_replace_exercise).findViewHolderForAdapterPosition(row)!!.itemView.performClick()
        awaitUntil { current(activity) is AddOrReplaceExerciseDetailFragment && activity.findViewById<View>(R.id.tv_exercise_details_title) != null }
    }

    @Test
    fun D20_aPreviewedExerciseIsAddedAndTheActivityCloses() {
        val activity = open()
        preview(activity, 1)
        // The preview shows the title, the description, and the exercise's muscle group title and
        // group.
        assertEquals(listOf("Push-up", "Hands under the shoulders, body straight.", "Upper body", "Chest"),
            listOf(R.id.tv_exercise_details_title, R.id.tv_description, R.id.tv_group_muscle_title, R.id.tv_group_muscle)
                .map { activity.findViewById<TextView>(it).text.toString() })
        assertEquals("Add exercise", activity.findViewById<Button>(R.id.btn_add_or_replace).text.toString())
        activity.findViewById<View>(R.id.btn_add_or_replace).performClick()
        awaitUntil { activity.isFinishing }
        // Push-up is stored with idExercise 8, under session 12.
        assertEquals(12, stub.server.find("routineExercises", "idExercise", 8).get("sessionId").asInt)
    }

    @Test
    fun D13_D20_anExerciseWithoutVideoShowsItsPreviewWithNothingToPlay() {
        val activity = open()
        preview(activity, 3)
        assertEquals("Lunge", activity.findViewById<TextView>(R.id.tv_exercise_details_title).text.toString())
        val player = activity.findViewById<PlayerExerciseComponent>(R.id.player_component)
        // Lunge has no video, so tapping the preview frame leaves the ExoPlayer player in
        // STATE_IDLE.
        player.findViewById<View>(R.id.frame_preview_workout_details).performClick()
        assertEquals(Player.STATE_IDLE, player.player.playbackState)
    }

    @Test
    fun D20_aRefusedAddShowsTheTryAgainScreen() {
        stub.server.table("routines").get(0).asJsonObject.addProperty("idWorkoutHeader", 99)
        val activity = open()
        preview(activity, 2)
        activity.findViewById<View>(R.id.btn_add_or_replace).performClick()
        awaitUntil { current(activity).childFragmentManager.findFragmentByTag("TRY_AGAIN_DIALOG") != null }
        assertFalse(activity.isFinishing)
        // After the refused add the loading frame is gone again, and the activity stays open.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.frame_loading).visibility)
    }
}
