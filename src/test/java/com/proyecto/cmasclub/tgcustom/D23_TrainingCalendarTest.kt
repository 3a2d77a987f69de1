/*
 * Tests the training calendar under Robolectric. Each test stores a session plus time-zone and
 * center settings in the app's shared preferences, opens TrainingCalendarActivity through host()
 * and drives its navigation graph, then checks the rows in the stub server's calendarRegisters
 * table. host() sets the activity field that the other helpers and the tests read, so it must run
 * before any view lookup. details() goes straight to the details destination with prepared
 * CalendarDetails, while newEntry() gets there through the type choice and the register list. The
 * canEdit flag in the stored center permissions decides whether an edit is saved or the
 * not-editable dialog shows.
 */
package com.proyecto.cmasclub.tgcustom

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.children
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import app.repository.SettingsRepository
import com.google.android.material.tabs.TabLayout
import com.google.android.material.textfield.TextInputEditText
import com.google.gson.JsonParser
import com.zalnerix.profile.ui.fragments.MainProfileFragment
import com.zalnerix.common.entities.api.training.Exercise
import com.zalnerix.training.calendar.activity.TrainingCalendarActivity
import navigation.CalendarDetails
import navigation.CalendarDetailsArgs
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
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
import typeregister.TypeRegisterArgs

/** The training calendar: choosing what to log (D23), logging classes (D24, D25), editing a logged one (D26). */
@RunWith(RobolectricTestRunner::class)
class D23_TrainingCalendarTest {

    @get:Rule
    val stub = StubServerRule()

    /**
     * Runs before each test with editing allowed. Tests that need it forbidden call
     * storeCalendarSettings again before opening the activity, which overwrites the same keys.
     */
    @Before
    fun session() = storeCalendarSettings(canEdit = true)

    @After
    fun tearDown() = stopKoin()

    private fun storeCalendarSettings(canEdit: Boolean) {
        storeTrainingSession()
        // commit() writes synchronously, so the time zone and the center settings, including
        // canMemberEditWorkout, are stored before any activity starts.
        RuntimeEnvironment.getApplication().getSharedPreferences(SettingsRepository.PREFERENCES, Context.MODE_PRIVATE).edit()
            .putString(SettingsRepository.KEY_TIME_ZONE, """{"timeZoneByIana":"UTC"}""")
            .putString(SettingsRepository.KEY_CENTER_SETTINGS,
                """{"centerSetting":{"bookingType":0},"centerPermission":{"canMemberEditWorkout":$canEdit}}""")
            .commit()
    }

    /**
     * Set by host(); reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var activity: AppCompatActivity

    /** The calendar's own activity, as the center menu opens it, at the type choice. */
    private fun host(): NavController {
        activity = Robolectric.buildActivity(TrainingCalendarActivity::class.java).setup().get()
        // The NavController comes from the calendar layout's NavHostFragment, so tests can
        // navigate and read the current destination and its arguments.
        return (activity.supportFragmentManager.findFragmentById(R.id.nav_host_training_calendar) as NavHostFragment).navController
    }

    /**
     * Builds a Spinning exercise with timeDuration 2700, and only idRegister varies; the tests
     * here pass 9001.
     */
    private fun spinning(idRegister: Long?) = Exercise(3, 0, 0, 0, 3, null, 0, null, false, "Spinning", null, null, null, false,
        null, null, null, null, null, idRegister = idRegister, timeDuration = 2700)

    private fun details(details: CalendarDetails): NavController = host().also {
        // Navigates straight to the details destination with the args bundle, then waits for the
        // add-or-replace button so the details layout is in place.
        it.navigate(R.id.calendarDetailsFragment, CalendarDetailsArgs(details).toBundle())
        awaitUntil { activity.findViewById<View>(R.id.btn_add_or_replace) != null }
    }

    /**
     * Reads the stub's table again on every call, so checks made after a save see the new or
     * updated rows.
     */
    private fun registers() = stub.server.table("calendarRegisters").map { it.asJsonObject }

    @Test
    fun D23_D24_choosingSportListsTheSportsToLog() {
        val nav = host()
        val register = activity.findViewById<Button>(R.id.btn_type_activity_register)
        // The register button stays disabled until a type is chosen by clicking its selector.
        assertFalse(register.isEnabled)
        activity.findViewById<View>(R.id.btn_sport_select).findViewById<View>(R.id.single_selector_clicker).performClick()
        assertTrue(register.isEnabled)
        register.performClick()
        assertEquals(R.id.registerSportActivityFragment, nav.currentDestination?.id)
        // The chosen type reaches the register list as the int argument "type" of the current back
        // stack entry.
        assertEquals(TypeRegisterArgs.TYPE_SPORT, nav.currentBackStackEntry!!.arguments!!.getInt("type"))
        val list = { activity.findViewById<RecyclerView>(R.id.recycler_register_activity_logs) }
        awaitUntil { (list().adapter?.itemCount ?: 0) > 0 }
        list().findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.cb_register_element).performClick()
        activity.findViewById<View>(R.id.btn_register_activity_logs).performClick()
        // Registering the checked sport finishes the calendar activity, and the stored rows must
        // then include one with idSport.
        awaitUntil { activity.isFinishing }
        assertTrue(registers().any { it.has("idSport") })
    }

    @Test
    fun D25_aNewClassIsLoggedWithItsDuration() {
        host()
        activity.findViewById<View>(R.id.btn_activity_select).findViewById<View>(R.id.single_selector_clicker).performClick()
        activity.findViewById<View>(R.id.btn_type_activity_register).performClick()
        val list = { activity.findViewById<RecyclerView>(R.id.recycler_register_activity_logs) }
        awaitUntil { (list().adapter?.itemCount ?: 0) > 0 }
        // Clicking the item's details text rather than its checkbox opens the details screen for a
        // new entry.
        list().findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.tv_register_element_details).performClick()
        awaitUntil { activity.findViewById<View>(R.id.btn_add_or_replace) != null }
        assertEquals("Log activity", activity.findViewById<Button>(R.id.btn_add_or_replace).text.toString())
        activity.findViewById<View>(R.id.btn_add_or_replace).performClick()
        // The stub starts with one register, so a size of 2 means the new row was added; it takes
        // the duration 2700 and the activity id 201.
        awaitUntil { registers().size == 2 }
        assertEquals(2700, registers()[1].get("timeDuration").asInt)
        assertEquals(201, registers()[1].get("idActivity").asInt)
    }

    /** The details of the first class or sport of the list that Continue opens. */
    private fun newEntry(type: Int): NavController = host().also {
        // type is the id of the selector button to click, such as R.id.btn_activity_select, not a
        // type constant.
        activity.findViewById<View>(type).findViewById<View>(R.id.single_selector_clicker).performClick()
        activity.findViewById<View>(R.id.btn_type_activity_register).performClick()
        val list = { activity.findViewById<RecyclerView>(R.id.recycler_register_activity_logs) }
        awaitUntil { (list().adapter?.itemCount ?: 0) > 0 }
        list().findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.tv_register_element_details).performClick()
        awaitUntil { activity.findViewById<View>(R.id.btn_add_or_replace) != null }
    }

    @Test
    fun D25_aNoteOnANewClassWaitsForItsButton() {
        newEntry(R.id.btn_activity_select)
        activity.findViewById<TextInputEditText>(R.id.et_edit_serie_observer).setText("Easy pace")
        // Five rounds of sleeping and draining the looper give any delayed save time to run. A
        // count still at 1 shows that a note typed on a new entry is not sent before the button is
        // pressed.
        repeat(5) { Thread.sleep(500); ShadowLooper.idleMainLooper() }
        assertEquals(1, registers().size)
        activity.findViewById<View>(R.id.btn_add_or_replace).performClick()
        awaitUntil { registers().size == 2 }
        assertEquals("Easy pace", registers()[1].get("observation").asString)
    }

    @Test
    fun D26_anEntryLeftForAnotherTabLetsBackLeaveThatTab() {
        // Today in the device's time, formatted with the US locale so the date keeps ASCII digits,
        // so the profile's progress tab lists this entry.
        val today = java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.US).format(java.util.Date())
        stub.server.table("calendarRegisters").add(JsonParser.parseString(
            """{"id":9100,"idRegister":9100,"memberId":1001,"idActivity":3,"idTypeWorkout":0,"name":"Rowing","dateCompleted":"${today}T08:00:00Z"}"""))
        // openTab returns the home activity together with the profile tab's fragment.
        val (home, tab) = ProfileTestSupport.openTab(R.id.main_profile)
        val profile = tab.childFragmentManager.findFragmentById(R.id.fragment_main_profile) as MainProfileFragment
        // Tab 1 of the profile's TabLayout holds the progress options, where each logged entry is
        // a button titled with its name.
        profile.requireView().findViewById<TabLayout>(R.id.tab_layout_main_profile).getTabAt(1)!!.select()
        val rowing = { profile.childFragmentManager.findFragmentById(R.id.frame_main_profile)!!.view
            ?.findViewById<ViewGroup>(R.id.ll_progress_options)?.children?.firstOrNull { (it as Button).text == "Rowing" } }
        awaitUntil { rowing() != null }
        rowing()!!.performClick()
        ShadowLooper.idleMainLooper()
        // After the entry opens calendar_details in the home graph, switching to the center tab
        // and pressing back must land on main_diary, not on the details screen left open in the
        // profile tab.
        assertEquals(R.id.calendar_details, home.navController.currentDestination!!.id)
        ProfileTestSupport.openTab(home, R.id.main_center)
        home.onBackPressed()
        ShadowLooper.idleMainLooper()
        assertEquals(R.id.main_diary, home.navController.currentDestination!!.id)
    }

    @Test
    fun D26_editingALoggedClassSavesItsNote() {
        details(CalendarDetails(true, 0L, 0, spinning(9001L)))
        val note = activity.findViewById<TextInputEditText>(R.id.et_edit_serie_observer)
        // The stored note is loaded first; typing before it arrives could be overwritten by the
        // load.
        awaitUntil { note.text.toString() == "Hard climb at the end." }
        note.setText("Felt great")
        // The new note is saved without pressing any button, and the count staying at 1 shows the
        // same row is updated rather than a new one added.
        awaitUntil { registers()[0].get("observation").asString == "Felt great" }
        assertEquals(1, registers().size)
    }

    @Test
    fun D26_aCenterThatForbidsEditsWarns() {
        // Replaces the permission stored by the @Before call before the activity is built.
        storeCalendarSettings(canEdit = false)
        details(CalendarDetails(true, 0L, 0, spinning(9001L)))
        activity.findViewById<View>(R.id.btn_add_or_replace).performClick()
        ShadowLooper.idleMainLooper()
        // The dialog is looked up in the child fragment manager of the fragment that the
        // activity's first fragment hosts.
        val fragment = activity.supportFragmentManager.fragments[0].childFragmentManager.fragments[0]
        assertNotNull(fragment.childFragmentManager.findFragmentByTag("NOT_EDITABLE_PRESSED_DIALOG"))
    }

    /** The serie rows of a logged sport (date, hour, duration, distance), once its details are loaded. */
    private fun sportRows(): ViewGroup {
        // Waiting for four children makes sure the date, hour, duration and distance rows exist
        // before callers take one by index, with distance at index 3.
        details(CalendarDetails(true, 0L, 13, spinning(9001L)))
        val rows = { activity.findViewById<View>(R.id.edit_view_sport_activity).findViewById<ViewGroup>(R.id.ly_contents) }
        awaitUntil { rows().childCount == 4 }
        return rows()
    }

    @Test
    fun D12_aSavedDistanceIsSentAtOnce() {
        val distance = sportRows().getChildAt(3)
        // The note is awaited first so the loaded register is in place; the test later checks that
        // this note survives the distance save.
        awaitUntil { activity.findViewById<TextInputEditText>(R.id.et_edit_serie_observer).length() > 0 }
        // The edit button toggles the row: the first click opens the field for input and the
        // second click saves the typed value.
        distance.findViewById<View>(R.id.btn_edit_parameter).performClick()
        distance.findViewById<EditText>(R.id.et_edit_parameter).setText("5000")
        distance.findViewById<View>(R.id.btn_edit_parameter).performClick()
        // distance may be absent from the row until the save, hence the safe call.
        awaitUntil { registers()[0].get("distance")?.asInt == 5000 }
        assertEquals("Hard climb at the end.", registers()[0].get("observation").asString)
        assertEquals(1, registers().size)
    }

    @Test
    fun D12_aLockedRowWarnsInsteadOfEditing() {
        storeCalendarSettings(canEdit = false)
        val distance = sportRows().getChildAt(3)
        // With editing forbidden, the edit button leaves the field disabled and shows the
        // not-editable dialog instead.
        distance.findViewById<View>(R.id.btn_edit_parameter).performClick()
        ShadowLooper.idleMainLooper()
        assertFalse(distance.findViewById<EditText>(R.id.et_edit_parameter).isEnabled)
        val fragment = activity.supportFragmentManager.fragments[0].childFragmentManager.fragments[0]
        assertNotNull(fragment.childFragmentManager.findFragmentByTag("NOT_EDITABLE_PRESSED_DIALOG"))
    }
}
