/*
 * Checks how DietActivity starts: whether the consent screen or the generation form comes first,
 * accepting consent, filling and submitting the form, rejected weights and server refusals,
 * imperial height display, and the birth-date picker. Before each test, session() stores member id
 * 1001 and a regional configuration whose date format is day/month/year. Tests then change member
 * 1001's record on the stub server to steer the answers. open() loads DietActivity by class name
 * and passes a DietViewData as the "dietDay" extra. waitFor() polls with a time limit and does not
 * fail on its own, so the checks after it carry the verdict.
 */
package com.proyecto.cmasclub.tgcustom

import android.app.DatePickerDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import app.repository.LoginRepository
import com.google.android.material.textfield.TextInputLayout
import com.google.gson.JsonArray
import com.zalnerix.common.entities.api.diet.DietViewData
import com.zalnerix.common.entities.api.login.LoginRequest
import kotlinx.coroutines.runBlocking
import login.verify.SessionRepository
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import viewmodels.DietViewModel

/** DietActivity's consent and diet generation, with the member's session stored as the login leaves it. */
@RunWith(RobolectricTestRunner::class)
class DietTest {
    @get:Rule val stub = StubServerRule()

    @Before
    fun session() {
        // commit() writes synchronously, so the member id and date format are stored before any
        // activity reads them.
        RuntimeEnvironment.getApplication().getSharedPreferences(LoginRepository.PREFERENCES, Context.MODE_PRIVATE)
            .edit().putInt(LoginRepository.KEY_MEMBER_ID, 1001).commit()
        RuntimeEnvironment.getApplication().getSharedPreferences(app.repository.SettingsRepository.PREFERENCES, 0).edit()
            .putString(app.repository.SettingsRepository.KEY_REGIONAL_CONFIGURATION, """{"date":"dd/MM/yyyy","firstWeekDay":1}""").commit()
    }

    @After
    fun tearDown() = stopKoin()

    /**
     * Tests change the returned JSON object in place, for example by adding dietLopdAccepted, to
     * alter what later requests are answered with.
     */
    private fun member() = stub.server.find("members", "id", 1001)

    @Suppress("UNCHECKED_CAST")
    private fun open(day: DietViewData): FragmentActivity {
        // The activity class is looked up by name rather than imported; the unchecked cast to
        // Class<FragmentActivity> is why @Suppress is needed.
        val type = Class.forName("com.zalnerix.diet.ui.activities.DietActivity") as Class<FragmentActivity>
        // The cast to Parcelable selects the putExtra(String, Parcelable) overload for the
        // DietViewData.
        val intent = Intent(RuntimeEnvironment.getApplication(), type).putExtra("dietDay", day as android.os.Parcelable)
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    private fun FragmentActivity.nav(): NavController =
        (supportFragmentManager.findFragmentById(R.id.fragmentNavHost) as NavHostFragment).navController

    /**
     * The current destination's fragment is the nav host's primaryNavigationFragment; the !! fails
     * the test if none is set yet.
     */
    private fun FragmentActivity.screen(): View =
        (supportFragmentManager.findFragmentById(R.id.fragmentNavHost) as NavHostFragment)
            .childFragmentManager.primaryNavigationFragment!!.requireView()

    private fun waitFor(done: () -> Boolean) {
        // The limit is 5000 ms from the first call. Each pass runs the main looper's pending
        // tasks, then sleeps 10 ms so background work can post results.
        val end = System.currentTimeMillis() + 5000
        // On timeout the loop just ends, with no exception, so a caller that needs the condition
        // must assert it afterwards.
        while (!done() && System.currentTimeMillis() < end) { ShadowLooper.idleMainLooper(); Thread.sleep(10) }
    }

    /** Taps the field, as a finger does, and picks the choice at index from the list that opens. */
    private fun View.pick(id: Int, index: Int) {
        val field = findViewById<AutoCompleteTextView>(id)
        // Both events share one uptime timestamp, so they read as a single quick tap at (1, 1).
        val t = SystemClock.uptimeMillis()
        for (action in intArrayOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP))
            field.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 1f, 1f, 0))
        // The popup must be open before an item is chosen, which proves that the tap reached the
        // field.
        assertTrue(field.isPopupShowing)
        // The choice is made by calling the listener with the index; the id argument is 0 and the
        // parent and view are null.
        field.onItemClickListener.onItemClick(null, null, index, 0)
    }

    private fun View.type(id: Int, text: String) = findViewById<TextView>(id).setText(text)

    private fun View.fillForm() {
        pick(R.id.spinner_gender, 1)
        // The date is typed in the configured day/month/year format; F23 checks that it is sent as
        // year-month-day.
        type(R.id.et_date_information, "05/03/1990")
        type(R.id.et_height_internacional_information, "168")
        // 64.5 is within the accepted weight range, unlike the 20 used in the out-of-range test.
        type(R.id.et_weight, "64.5")
        pick(R.id.spinner_activity_level, 1)
        pick(R.id.spinner_objective, 0)
        pick(R.id.spinner_when_training, 1)
    }

    /**
     * waitFor returns Unit, so also{} adds the assert that turns a timeout into a failure naming
     * the expected destination.
     */
    private fun FragmentActivity.waitForScreen(id: Int) = waitFor { nav().currentDestination!!.id == id }
        .also { assertEquals(id, nav().currentDestination!!.id) }

    @Test
    fun F13_dietOpensOnConsentOrGenerationByState() {
        // With the last two flags set, the first screen is chosen from them alone and is current
        // right after setup(), with no wait. The third flag true gives the consent screen.
        assertEquals(R.id.dietLopdFragment, open(DietViewData(null, 0, true, true)).nav().currentDestination!!.id)
        // The third flag false, with the fourth still true, opens the generation form directly.
        assertEquals(R.id.generateDietFragment, open(DietViewData(null, 0, false, true)).nav().currentDestination!!.id)
        // As the diary's "Show dishes" opens it (no flags): the day's answer tells.
        open(DietViewData(null, 0)).waitForScreen(R.id.dietLopdFragment)
        // Only this server-side flag changes between the two open() calls, so the server's answer
        // alone decides consent or generation.
        member().addProperty("dietLopdAccepted", true)
        val form = open(DietViewData(null, 0)).apply { waitForScreen(R.id.generateDietFragment) }
        // The form is reached before its data arrives; the test waits until the loading frame is
        // hidden.
        waitFor { form.screen().findViewById<View>(R.id.frame_loading).visibility == View.GONE }
    }

    @Test
    fun F14_acceptedConsentLeadsToGeneration() {
        val activity = open(DietViewData(null, 0)).apply { waitForScreen(R.id.dietLopdFragment) }
        activity.screen().findViewById<View>(R.id.btn_accept_lopd).performClick()
        waitFor { activity.nav().currentDestination!!.id == R.id.generateDietFragment }
        assertEquals(R.id.generateDietFragment, activity.nav().currentDestination!!.id)
        // Accepting consent is stored on the server, not only on the device, as this member field
        // shows.
        assertTrue(member().get("dietLopdAccepted").asBoolean)
    }

    @Test
    fun F23_filledFormGeneratesTheDietAndOpensTheStart() {
        member().addProperty("dietLopdAccepted", true)
        // The real SessionRepository is taken from Koin and logged in through the stub, so the
        // form sees the member data the login stores. runBlocking is needed because login is a
        // suspend call.
        runBlocking { GlobalContext.get().get<SessionRepository>().login(LoginRequest("member@club.test", "Club1234")) }
        val activity = open(DietViewData(null, 0, false, true))
        waitFor { activity.screen().findViewById<View>(R.id.frame_loading).visibility == View.GONE }
        val form = activity.screen()
        // Never generated: the birth date is the member's, as the login stored it, and not flagged.
        assertEquals("12/04/1990", form.findViewById<TextView>(R.id.et_date_information).text.toString())
        // A birth date filled from the login carries no error on its layout.
        assertEquals(null, form.findViewById<TextInputLayout>(R.id.et_date_layout).error)
        // The last registered weight fills the weight field.
        assertEquals("71.5kg", form.findViewById<TextView>(R.id.et_weight).text.toString())
        form.fillForm()
        form.findViewById<View>(R.id.btn_generate_diet).performClick()
        // A successful generation moves the nav controller to startDietFragment.
        waitFor { activity.nav().currentDestination!!.id == R.id.startDietFragment }

        assertEquals(R.id.startDietFragment, activity.nav().currentDestination!!.id)
        val settings = member().getAsJsonObject("dietSettings")
        // The day/month/year text typed in fillForm() is stored on the server as ISO
        // year-month-day.
        assertEquals("1990-03-05", settings.get("birthdate").asString)
        assertEquals(168, settings.get("height").asInt)
        // fillForm() picks index 1 of the activity-level list, and the server stores it as 2.
        assertEquals(2, settings.get("activityLevel").asInt)
    }

    @Test
    fun F23_weightOutOfRangeKeepsGenerateOff_andServerRefusalShowsItsMessage() {
        val activity = open(DietViewData(null, 0, false, true))
        waitFor { activity.screen().findViewById<View>(R.id.frame_loading).visibility == View.GONE }
        val form = activity.screen()
        form.fillForm()
        // Each setText re-runs validation: a weight of 20 disables Generate and puts
        // txt_correct_weight_error on the weight layout.
        form.type(R.id.et_weight, "20")
        assertFalse(form.findViewById<View>(R.id.btn_generate_diet).isEnabled)
        assertEquals(activity.getString(R.string.txt_correct_weight_error), form.findViewById<TextInputLayout>(R.id.et_weight_layout).error)

        // The consent was never accepted: the server refuses and its message is shown.
        form.type(R.id.et_weight, "64")
        // No consent has been accepted and no login was made in this test, so the server refuses
        // the generation request.
        form.findViewById<View>(R.id.btn_generate_diet).performClick()
        val host = activity.supportFragmentManager.findFragmentById(R.id.fragmentNavHost) as NavHostFragment
        waitFor { host.childFragmentManager.primaryNavigationFragment!!.childFragmentManager.fragments.isNotEmpty() }
        // The refusal appears as the first child fragment of the current screen, a DialogFragment
        // whose android.R.id.message view holds the server's text.
        val dialog = host.childFragmentManager.primaryNavigationFragment!!.childFragmentManager.fragments[0] as DialogFragment
        assertEquals("Accept the data-protection consent first",
            dialog.requireDialog().findViewById<TextView>(android.R.id.message).text.toString())
        // After the refusal the form stays the current destination.
        assertEquals(R.id.generateDietFragment, activity.nav().currentDestination!!.id)
    }

    @Test
    fun F23_withoutAWeightTheFormOpensToFill_andAnImperialHeightReadsInWholeFeetAndInches() {
        // Replacing the member's weights with an empty array leaves no last weight to prefill.
        member().add("weights", JsonArray())
        RuntimeEnvironment.getApplication().getSharedPreferences(app.repository.SettingsRepository.PREFERENCES, 0).edit()
            .putString(app.repository.SettingsRepository.KEY_REGIONAL_CONFIGURATION,
                """{"kilogramsText":"lb","centimetersText":"in","metersText":"ft","date":"dd/MM/yyyy","imperial":true}""")
            .putString(DietViewModel.PersonalData.KEY_DIET_SETTINGS, """{"height":182.0}""").commit()
        val activity = open(DietViewData(null, 0, false, true))
        waitFor { activity.screen().findViewById<View>(R.id.frame_loading).visibility == View.GONE }
        val form = activity.screen()
        assertEquals(View.GONE, form.findViewById<View>(R.id.frame_loading).visibility)
        // No weight registered yet: the field is left for the member to fill.
        assertEquals("", form.findViewById<TextView>(R.id.et_weight).text.toString())
        // 182 cm is 71.7 inches: 6 ft 0 in, not 5 ft 12 in.
        assertEquals("6", form.findViewById<TextView>(R.id.et_height_feet_information).text.toString())
        // 182 cm divided by 2.54 is 71.65 in, which is 5 ft and 11.65 in. Rounding the inches on
        // their own would give 12, so this asserts that the rounding carries into the feet.
        assertEquals("0", form.findViewById<TextView>(R.id.et_height_inches_information).text.toString())
    }

    @Test
    fun F24_pickedBirthDateFillsTheField() {
        val activity = open(DietViewData(null, 0, false, true))
        val form = activity.screen()
        form.findViewById<View>(R.id.et_date_information).performClick()
        // Tapping the date field opens a DatePickerDialog, taken as the latest dialog Robolectric
        // has shown.
        val picker = ShadowDialog.getLatestDialog() as DatePickerDialog
        // The month argument is zero-based, so 10 is November; the field then shows month 11.
        picker.updateDate(1988, 10, 23)
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The positive button's callback posts to the main looper, which is idled before reading
        // the field.
        ShadowLooper.idleMainLooper()
        assertEquals("23/11/1988", form.findViewById<TextView>(R.id.et_date_information).text.toString())
    }
}
