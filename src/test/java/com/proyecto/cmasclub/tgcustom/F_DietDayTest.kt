/*
 * Checks one diet day in DietActivity: the menu and calorie summary, the week strip, expanding and
 * validating an intake, notes, choosing another dish, and a day without a menu. session() logs in,
 * sets a metric regional configuration, and marks member 1001 as having accepted consent with diet
 * settings, so the activity reaches DietFragment rather than consent or the form. The
 * w400dp-h2400dp qualifier gives a tall window, and row() lays lists out with the same 400×2400
 * bounds. Days are located by tags derived from LocalDate.now(), so the weekday the test runs on
 * can change the path in F17 and F22.
 */
package com.proyecto.cmasclub.tgcustom

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.FragmentActivity
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import app.diet.intake.IntakeMenuAdapter
import app.dialog.SingleButtonConfirmationDialog
import com.google.android.material.tabs.TabLayout
import com.google.gson.JsonParser
import com.proyecto.cmasclub.tgcustom.AreaC.waitFor
import com.proyecto.cmasclub.tgcustom.AreaC.withText
import com.zalnerix.common.entities.api.diet.DietViewData
import com.zalnerix.diet.ui.fragments.DietAlternativesFragment
import com.zalnerix.diet.ui.fragments.DietFragment
import com.zalnerix.diet.ui.fragments.InferiorDayFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import java.time.DayOfWeek
import java.time.LocalDate

/** A diet day in DietActivity against the stub's diet: the menu and summary, the week strip, eating, notes, other dishes (F15–F22). */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h2400dp")
class F_DietDayTest {
    @get:Rule val stub = StubServerRule()

    @Before
    fun session() {
        AreaC.login()
        RuntimeEnvironment.getApplication().getSharedPreferences(app.repository.SettingsRepository.PREFERENCES, 0).edit()
            .putString(app.repository.SettingsRepository.KEY_REGIONAL_CONFIGURATION,
                """{"kilogramsText":"kg","centimetersText":"cm","metersText":"m","date":"dd/MM/yyyy","firstWeekDay":1}""").commit()
        // Without this consent flag and these settings the activity would open on consent or the
        // generation form instead of the diet day.
        stub.server.find("members", "id", 1001)!!.apply {
            addProperty("dietLopdAccepted", true)
            add("dietSettings", JsonParser.parseString("""{"gender":0,"birthdate":"1990-01-01","height":175,"activityLevel":2,"fitnessGoal":1,"workoutSchedule":1}"""))
        }
    }

    @After fun tearDown() = stopKoin()

    private fun open(): FragmentActivity {
        val type = Class.forName("com.zalnerix.diet.ui.activities.DietActivity").asSubclass(FragmentActivity::class.java)
        // DietViewData() uses its defaults, so the server's answer decides the first screen.
        val intent = Intent(RuntimeEnvironment.getApplication(), type).putExtra("dietDay", DietViewData() as android.os.Parcelable)
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    /**
     * Returns null while no destination fragment is set; callers wait with as? casts for the type
     * they expect.
     */
    private fun FragmentActivity.current() =
        (supportFragmentManager.findFragmentById(R.id.fragmentNavHost) as NavHostFragment).childFragmentManager.primaryNavigationFragment

    /** The diet screen on this week's Monday (never a day without a menu), its info dialog closed. */
    private fun monday(activity: FragmentActivity = open()): DietFragment {
        // The wait yields the DietFragment itself once the nav host shows it.
        val diet = waitFor("the diet screen") { activity.current() as? DietFragment }
        // The week-strip tags are LocalDate.toString() values. with(MONDAY) moves to the Monday of
        // the current ISO week, so on a Sunday it goes back six days.
        val day = LocalDate.now().with(DayOfWeek.MONDAY).toString()
        waitFor("the week strip") { diet.requireView().findViewWithTag<View>(day) }.performClick()
        // If the info dialog shows up on this day, it is dismissed so it does not cover later
        // taps; the safe cast skips this when it is absent.
        menuShown(diet)
        (diet.parentFragmentManager.findFragmentByTag("INFO_PERMISSION_DIALOG") as? SingleButtonConfirmationDialog)?.dismiss()
        return diet
    }

    /** The list is hidden from a day's tap until that day's answer is shown. */
    private fun menuShown(diet: DietFragment) =
        waitFor("the menu") { diet.requireView().findViewById<RecyclerView>(R.id.rv_diet_list).takeIf { it.isShown }?.adapter?.takeIf { it.itemCount > 0 } }

    /**
     * Measure and layout run on every call because binding can change which views are children.
     * For example, row(0) is only valid after this layout pass.
     */
    private fun RecyclerView.row(i: Int): View { measure(0, 0); layout(0, 0, 400, 2400); return getChildAt(i) }

    @Test
    fun F15_F16_aPickedDayShowsItsIntakesAndSummary() {
        val diet = monday()
        val root = diet.requireView()
        // The day's menu may show either of these two dishes, so finding one of them is enough.
        assertTrue(root.withText("Oat porridge with banana") != null || root.withText("Wholemeal toast with turkey") != null)
        assertTrue(root.findViewById<TextView>(R.id.tv_info_diet_kcal_total).text.isNotEmpty())
        val close = root.findViewById<View>(R.id.iv_left_toolbar)
        assertTrue(close.isShown)
        // The toolbar's left icon closes the activity, not only the fragment.
        close.performClick()
        assertTrue(diet.requireActivity().isFinishing)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // real text widths
    fun F17_H4_theDayOpensOnItsTabAfterTheTrainingDayInfoIsAccepted() {
        val activity = open()
        val diet = waitFor("the diet screen") { activity.current() as? DietFragment }
        waitFor("the week strip") { diet.requireView().findViewWithTag<View>(LocalDate.now().with(DayOfWeek.MONDAY).toString()) }.performClick()
        menuShown(diet)
        val info = waitFor("the info dialog") { diet.parentFragmentManager.findFragmentByTag("INFO_PERMISSION_DIALOG") as? SingleButtonConfirmationDialog }
        // The dialog is as wide as its text, not its button: the title reads on one line.
        val title = info.requireView().findViewById<TextView>(R.id.dialog_title)
        // The title's laid-out width must be at least the width of its text in the paint's font,
        // meaning the title fits on one line.
        assertTrue(title.width >= title.paint.measureText(title.text.toString()))
        // Whether the member's trainingWeekdays holds 1 decides the tab expected after accepting:
        // 0 if it does, 1 if not.
        val training = stub.server.find("members", "id", 1001)!!.getAsJsonArray("trainingWeekdays").any { it.asInt == 1 }
        info.requireView().findViewById<View>(R.id.btn_accept).performClick()
        ShadowLooper.idleMainLooper()
        assertFalse(info.isAdded)
        assertEquals(if (training) 0 else 1, diet.requireView().findViewById<TabLayout>(R.id.tab_layout_main_diet).selectedTabPosition)
    }

    @Test
    fun F18_F19_anExpandedIntakeShowsItsGramsAndIsMarkedEaten() {
        val diet = monday()
        val rows = diet.requireView().findViewById<RecyclerView>(R.id.rv_diet_list)
        rows.row(0).performClick()
        waitFor("the grams") { rows.row(0).findViewById<View>(R.id.ly_item_intake_content).takeIf { it.isShown } }
        // The other tab selected (it leaves the list as it is): the row shown is still the one marked.
        val tabs = diet.requireView().findViewById<TabLayout>(R.id.tab_layout_main_diet)
        // 1 minus the current position selects the other of the two tabs, whichever is shown.
        tabs.selectTab(tabs.getTabAt(1 - tabs.selectedTabPosition))
        val shown = rows.row(0).findViewById<TextView>(R.id.tv_item_intake_name).text.toString()
        rows.row(0).findViewById<SwitchCompat>(R.id.switch_intake_menu_diet_validate).isChecked = true
        // Checking the switch writes a dietValidations entry; the wait takes the first one once
        // its isValidated is true.
        val done = waitFor("the validation") { stub.server.table("dietValidations").firstOrNull()?.asJsonObject?.takeIf { it["isValidated"].asBoolean } }
        // The validation id modulo 100 equals the intake's idIntake. For example, an id of 1205
        // would match idIntake 5.
        assertEquals(stub.server.find("dietIntakes", "name", shown)!!["idIntake"].asInt, done["id"].asInt % 100)
        waitFor("the row again") { rows.row(0).findViewById<SwitchCompat>(R.id.switch_intake_menu_diet_validate).takeIf { it.isChecked } }
        // After the reload, row 0 still shows the intake that was marked.
        assertEquals(shown, rows.row(0).findViewById<TextView>(R.id.tv_item_intake_name).text.toString())
    }

    @Test
    fun F18_aRowHandedOnToAnotherIntakeShowsItClosed() {
        val diet = monday()
        val rows = diet.requireView().findViewById<RecyclerView>(R.id.rv_diet_list)
        rows.row(0).performClick()
        val opened = waitFor("the grams") { rows.row(0).takeIf { it.findViewById<View>(R.id.ly_item_intake_content).isShown } }
        // The list binds that row to the next intake, as when it scrolls out of sight and another comes in.
        (rows.adapter as IntakeMenuAdapter).bindViewHolder(rows.getChildViewHolder(opened), 1)
        // bindViewHolder reuses the expanded holder for position 1. Its content view must go back
        // to GONE and its arrow must lose its animation, so the next intake does not inherit the
        // open state.
        assertEquals(View.GONE, opened.findViewById<View>(R.id.ly_item_intake_content).visibility)
        assertNull(opened.findViewById<View>(R.id.iv_item_intake_arrow).animation)
    }

    @Test
    fun F20_aNoteOpensInADialog() {
        // Every row is laid out and scanned on each attempt, and the first one whose note view is
        // shown is picked.
        val diet = monday()
        val rows = diet.requireView().findViewById<RecyclerView>(R.id.rv_diet_list)
        val withNote = waitFor("the intake with a note") {
            (0 until rows.adapter!!.itemCount).map { rows.row(it) }.firstOrNull { it.findViewById<View>(R.id.tv_note).isShown }
        }
        withNote.findViewById<View>(R.id.tv_note).performClick()
        // The note reuses the "INFO_PERMISSION_DIALOG" tag; its text is checked through the
        // dialog's config.
        val dialog = waitFor("the note") { diet.parentFragmentManager.findFragmentByTag("INFO_PERMISSION_DIALOG") as? SingleButtonConfirmationDialog }
        assertEquals("Use skimmed milk.", dialog.config!!.message)
    }

    @Test
    fun F21_anotherDishIsChosenForAnIntake() {
        val activity = open()
        val diet = monday(activity)
        // Dialogs present before choosing another dish are saved, so the later count includes only
        // new ones.
        val earlier = diet.parentFragmentManager.fragments.filterIsInstance<SingleButtonConfirmationDialog>()
        val rows = diet.requireView().findViewById<RecyclerView>(R.id.rv_diet_list)
        rows.row(0).performClick()
        // The "choose other" button only exists in an expanded row, hence the wait after the row
        // tap.
        waitFor("the button") { rows.row(0).findViewById<View>(R.id.btn_item_intake_menu_choose_other) }.performClick()
        val alternatives = waitFor("the other dishes") { activity.current() as? DietAlternativesFragment }
        val list = alternatives.requireView().findViewById<RecyclerView>(R.id.rv_diet_alternatives)
        waitFor("a dish") { list.adapter?.takeIf { it.itemCount > 0 } }
        list.row(0).performClick()
        val replaced = waitFor("the replacement") { stub.server.table("dietReplacements").firstOrNull()?.asJsonObject }
        // Tapping the first alternative writes a dietReplacements entry whose dish has a name.
        assertTrue(replaced["dish"].asJsonObject["name"].asString.isNotEmpty())
        // Back on the day (reloaded), one "Training day" dialog at most, not the last one again.
        val back = waitFor("the diet again") { activity.current() as? DietFragment }
        fun dialogs() = back.parentFragmentManager.fragments.filterIsInstance<SingleButtonConfirmationDialog>() - earlier.toSet()
        // After the reload, the wait ends when a new dialog appears or when the day turns out to
        // be an InferiorDayFragment.
        waitFor("the reloaded day") { dialogs().takeIf { it.isNotEmpty() } ?: activity.current() as? InferiorDayFragment }
        // Fifty rounds of idling the main looper for 20 ms and sleeping 20 ms give late dialogs
        // time to appear before they are counted.
        repeat(50) { ShadowLooper.idleMainLooper(20, java.util.concurrent.TimeUnit.MILLISECONDS); Thread.sleep(20) }
        assertTrue(dialogs().size <= 1)
    }

    @Test
    fun F22_aSundayOpensTheInferiorDayAndALoadErrorOffersGeneration() {
        val activity = open()
        val diet = waitFor("the diet screen") { activity.current() as? DietFragment }
        val sunday = LocalDate.now().with(DayOfWeek.SUNDAY).toString()
        // with(SUNDAY) gives the Sunday of the current ISO week. If the strip has no tag for it,
        // the previous week's Sunday is tapped instead.
        waitFor("the week strip") { diet.requireView().findViewWithTag<View>(sunday) ?: diet.requireView().findViewWithTag(LocalDate.now().with(DayOfWeek.SUNDAY).minusWeeks(1).toString()) }.performClick()
        waitFor("the inferior day") { activity.current() as? InferiorDayFragment }.requireView()
            .findViewById<View>(R.id.btn_back_inferior_day).performClick()
        // Back on the week, which stays (unless today, reloaded, is a day without a menu too).
        val week = waitFor("the week") { activity.current() as? DietFragment }
        // Either the week's list adapter or a redirect to the inferior day ends this wait, because
        // a reloaded Sunday also has no menu.
        waitFor("today's menu") { week.requireView().findViewById<RecyclerView>(R.id.rv_diet_list).adapter ?: activity.current() as? InferiorDayFragment }
        // The week is only asserted to stay when today is not a Sunday.
        if (LocalDate.now().dayOfWeek != DayOfWeek.SUNDAY) assertTrue(activity.current() is DietFragment)
        // Removing member 1001 from the stub's table makes the next diet load fail; the second
        // activity must then show the "INFO_PERMISSION_DIALOG" error dialog.
        stub.server.table("members").remove(stub.server.find("members", "id", 1001))
        val again = open()
        val diet2 = waitFor("the diet screen") { again.current() as? DietFragment }
        waitFor("the error dialog") { diet2.parentFragmentManager.findFragmentByTag("INFO_PERMISSION_DIALOG") as? SingleButtonConfirmationDialog }
    }
}
