/*
 * Drives the profile tab with its summary and progress pages, the wallet, the QR screen and the
 * settings screens under Robolectric against the stub server. Tests check the started activity,
 * the navigation destination, server tables and stored preferences. openProfile reaches
 * MainProfileFragment through the home's nav host, and can first wait on the diary tab until the
 * centre's settings are stored; openWallet and openSettings build on it. centerSettings writes
 * centre settings JSON straight into SettingsRepository's preferences. started and the direct
 * nextStartedActivity reads consume Robolectric's queue of started intents, so each tap's activity
 * is checked right after the tap. Tests that change shared state (CameraFrameSource, FitnessStore,
 * the default Locale) reset it themselves, and Koin is stopped after each test.
 */
package com.proyecto.cmasclub.tgcustom

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.drawable.BitmapDrawable
import android.widget.ImageView
import androidx.appcompat.widget.SwitchCompat
import com.proyecto.cmasclub.tgcustom.ProfileTestSupport.qrPicture
import org.junit.Assert.assertFalse
import org.robolectric.shadows.ShadowToast
import qrcamera.CameraFrameSource
import qrpages.QrPresenter
import settings.NoticesRepository
import android.view.View
import android.widget.TextView
import android.view.ViewGroup
import android.widget.Button
import androidx.core.view.children
import androidx.fragment.app.Fragment
import app.dialog.SingleButtonConfirmationDialog
import app.profile.ui.ProfileMenuFragment
import com.zalnerix.common.entities.uimodel.healthtest.HealthTestArguments
import com.zalnerix.common.entities.uimodel.profile.ProgressProfileOptionsType.BLOOD_PRESSURE
import com.zalnerix.common.entities.uimodel.profile.ProgressProfileOptionsType.WEIGING_HISTORY
import com.zalnerix.healthtest.ui.activities.HealthTestActivity
import com.zalnerix.health.ui.activities.WeighActivity
import com.zalnerix.settings.ui.MainSettingsFragment
import org.koin.core.context.GlobalContext
import profiledialogs.SyncDevicesDialogFragment
import settings.BasculeRepository
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import app.repository.SettingsRepository
import com.google.android.material.tabs.TabLayout
import com.proyecto.cmasclub.tgcustom.ProfileTestSupport.logIn
import com.proyecto.cmasclub.tgcustom.ProfileTestSupport.openTab
import com.proyecto.cmasclub.tgcustom.ProfileTestSupport.waitForScreen as waitFor
import com.zalnerix.home.HomeActivity
import com.zalnerix.profile.ui.fragments.MainProfileFragment
import com.zalnerix.qr.ui.QrActivity
import com.zalnerix.settings.ui.ChangeLanguageFragment
import com.zalnerix.settings.ui.SettingsActivity
import com.zalnerix.wallet.fragment.WalletFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import com.google.android.material.bottomnavigation.BottomNavigationView
import android.app.Activity
import android.app.DatePickerDialog
import android.content.DialogInterface
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.fitness.FitnessStore
import com.google.android.gms.fitness.data.DataPoint
import com.google.android.gms.fitness.data.DataType
import com.google.android.gms.fitness.data.Field
import org.robolectric.shadows.ShadowDialog
import signin.GoogleSignInService
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import com.zalnerix.common.ui.activities.WebViewActivity
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import progress.ProgressFragment
import qrpages.QrFragment

/** The profile tab, the wallet and the QR screen as the user taps through them, with the shared hubs, against the stub server. */
@RunWith(RobolectricTestRunner::class)
class G_ProfileScreensTest {
    @get:Rule val stub = StubServerRule()

    @After
    fun tearDown() = stopKoin()

    /**
     * Assigned in openProfile only, so started and the intent reads on home work just in tests
     * that opened the profile, directly or through openWallet or openSettings.
     */
    private lateinit var home: HomeActivity

    private fun openProfile(afterHome: Boolean = false): MainProfileFragment {
        // With afterHome the diary tab opens first; the profile tab is selected below, once the
        // scale flag is stored.
        home = openTab(if (afterHome) R.id.main_diary else R.id.main_profile).first
        if (afterHome) {
            // the home's answer stores the center's settings, the smart-scale flag among them
            val flag = GlobalContext.get().get<BasculeRepository>().preferences
            // Waits for the key to exist at all, whatever its value, so the home's answer has been
            // stored.
            waitFor { flag.sharedPreferences.contains(flag.basculeKey) }
            // Switching the bottom navigation item queues a fragment change, which the idle runs
            // before the tab is looked up.
            home.findViewById<BottomNavigationView>(R.id.bottom_nav_home).selectedItemId = R.id.main_profile
            ShadowLooper.idleMainLooper()
        }
        // The tab is looked up again from nav_host_home instead of using openTab's result, so the
        // afterHome path gets the profile tab and not the diary.
        val tab = home.supportFragmentManager.findFragmentById(R.id.nav_host_home)!!.childFragmentManager.primaryNavigationFragment!!
        return tab.childFragmentManager.findFragmentById(R.id.fragment_main_profile) as MainProfileFragment
    }

    /**
     * The page in frame_main_profile follows the selected tab: ProfileMenuFragment on the first
     * tab, ProgressFragment after tab 1 is chosen.
     */
    private fun shown(f: Fragment) = f.childFragmentManager.findFragmentById(R.id.frame_main_profile)!!

    /** The settings screen as the profile's right header icon starts it, on its list. */
    private fun openSettings(profile: MainProfileFragment? = null): Pair<SettingsActivity, NavHostFragment> {
        // Only when no profile is passed are the centre settings reset to an empty
        // centerPermission; a passed profile keeps whatever the home stored.
        if (profile == null) centerSettings("""{"centerPermission":{}}""")
        (profile ?: openProfile()).requireView().findViewById<View>(R.id.iv_right_assistant).performClick()
        // Builds the settings activity from the exact intent the right header icon queued, so any
        // extras it carries reach the screen.
        val settings = Robolectric.buildActivity(SettingsActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
        return settings to settings.supportFragmentManager.findFragmentById(R.id.nav_host_settings) as NavHostFragment
    }

    private fun centerSettings(json: String) {
        // commit() writes synchronously, so the JSON is stored before any screen reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences(SettingsRepository.PREFERENCES, Context.MODE_PRIVATE).edit()
            .putString(SettingsRepository.KEY_CENTER_SETTINGS, json).commit()
    }

    private fun started() = shadowOf(home).nextStartedActivity.component!!.className

    @Test
    fun G1_G2_nameShowsAndTabsSwitch() {
        val f = openProfile()
        // startsWith lets the name view hold more than the first name.
        waitFor { f.requireView().findViewById<TextView>(R.id.tv_profile_name).text.startsWith("Marta") }
        val tabs = f.requireView().findViewById<TabLayout>(R.id.tab_layout_main_profile)
        tabs.selectTab(tabs.getTabAt(1))
        // The tab change swaps the child fragment only once the main looper runs.
        ShadowLooper.idleMainLooper()
        assertTrue(f.childFragmentManager.findFragmentById(R.id.frame_main_profile) is ProgressFragment)
    }

    @Test
    fun G3_G4_headerIconsOpenSettingsAndQr() {
        val f = openProfile()
        f.requireView().findViewById<View>(R.id.iv_right_assistant).performClick()
        assertEquals(SettingsActivity::class.java.name, started())
        f.requireView().findViewById<View>(R.id.iv_left_assistant).performClick()
        assertEquals(QrActivity::class.java.name, started())
    }

    /** The wallet as the profile's wallet button opens it, once loaded. */
    private fun openWallet(): WalletFragment {
        openProfile().requireView().findViewById<View>(R.id.btn_wallet).performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(R.id.walletFragment, home.navController.currentDestination!!.id)
        val wallet = home.supportFragmentManager.findFragmentById(R.id.nav_host_home)!!
            .childFragmentManager.primaryNavigationFragment as WalletFragment
        // frame_content turns visible once the wallet has loaded; the view is null-checked because
        // the fragment may not have created it yet.
        waitFor { wallet.view?.findViewById<View>(R.id.frame_content)?.visibility == View.VISIBLE }
        return wallet
    }

    private fun text(f: Fragment, id: Int) = f.requireView().findViewById<TextView>(id).text.toString()

    @Test
    fun G5_G31_G32_G33_walletShowsCreditsAndOpensQrAndPayments() {
        val wallet = openWallet()
        assertEquals("12", wallet.requireView().findViewById<TextView>(R.id.tv_credits).text.toString())
        wallet.requireView().findViewById<View>(R.id.btn_my_qr).performClick()
        assertEquals(QrActivity::class.java.name, started())
        wallet.requireView().findViewById<View>(R.id.btn_payments).performClick()
        ShadowLooper.idleMainLooper()
        // Unlike the QR button, the payments start shows up only after the main looper runs.
        assertEquals(WebViewActivity::class.java.name, started())
    }

    @Test
    fun G29_qrScreenShowsMyCodeAndCloses() {
        logIn()
        // With isActiveQRLifeFitness false, the reader tab stays in place but is made invisible,
        // while tab 0 is the member's own QR.
        centerSettings("""{"centerPermission":{"isActiveQRLifeFitness":false}}""")
        val activity = Robolectric.buildActivity(QrActivity::class.java).setup().get()
        val tabs = activity.findViewById<TabLayout>(R.id.tabs_qr)
        assertEquals(activity.getString(R.string.txt_my_qr), tabs.getTabAt(0)!!.text.toString())
        assertEquals(View.INVISIBLE, tabs.getTabAt(1)!!.view.visibility)
        // tabItems pairs each tab with its fragment; .second is the fragment.
        val myQr = activity.tabItems[0].second as QrFragment
        waitFor { myQr.viewModel.qrUrl.value != null }
        // The code arrives as a base64 PNG data URL, so no image request to the server is
        // involved.
        assertTrue(myQr.viewModel.qrUrl.value!!.startsWith("data:image/png;base64,"))
        // The image loader draws the code (a failed load leaves the view empty).
        waitFor { myQr.requireView().findViewById<ImageView>(R.id.iv_show_qr).drawable is BitmapDrawable }
        activity.findViewById<View>(R.id.iv_close).performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun G30_firstVisitToReadQrAsksForTheCameraThenAddsTheCodeInFrontOfIt() {
        logIn()
        centerSettings("""{"centerPermission":{"isActiveQRLifeFitness":true}}""")
        // CameraFrameSource is fed a picture of CLUB-1-MACHINE-7 made by qrPicture; it is reset to
        // null at the end so later tests see no frame.
        CameraFrameSource.show(qrPicture("CLUB-1-MACHINE-7"))
        val activity = Robolectric.buildActivity(QrActivity::class.java).setup().get()
        activity.findViewById<TabLayout>(R.id.tabs_qr).getTabAt(1)!!.select()
        val reader = activity.tabItems[1].second as QrPresenter
        // Without camera permission the reader shows snackbar_permission, whose action asks for
        // CAMERA, as checked next.
        waitFor { reader.view?.findViewById<View>(R.id.snackbar_permission)?.visibility == View.VISIBLE }
        reader.requireView().findViewById<View>(R.id.tv_action_snackbar_permision).performClick()
        assertEquals(Manifest.permission.CAMERA, shadowOf(activity).lastRequestedPermission.requestedPermissions.single())
        shadowOf(activity.application).grantPermissions(Manifest.permission.CAMERA)
        // Robolectric only records permission requests, so the test grants CAMERA on the
        // application's shadow and delivers the result by hand with the same request code 101.
        activity.onRequestPermissionsResult(101, arrayOf(Manifest.permission.CAMERA), intArrayOf(PackageManager.PERMISSION_GRANTED))
        waitFor { reader.childFragmentManager.findFragmentByTag("QR SUCCESS DIALOG") != null }
        // The first qrReads row holding the code shows that the read reached the server.
        assertEquals("CLUB-1-MACHINE-7", stub.server.table("qrReads")[0].asJsonObject.get("code").asString)
        CameraFrameSource.show(null)
    }

    @Test
    fun G30_cameraAllowedAfterTheScreenTurnedStillReadsTheCode() {
        logIn()
        centerSettings("""{"centerPermission":{"isActiveQRLifeFitness":true}}""")
        CameraFrameSource.show(qrPicture("CLUB-1-MACHINE-7"))
        val controller = Robolectric.buildActivity(QrActivity::class.java).setup()
        controller.get().findViewById<TabLayout>(R.id.tabs_qr).getTabAt(1)!!.select()
        // Looked up afresh on each call, because recreate replaces the activity and its fragments.
        fun reader() = controller.get().supportFragmentManager.fragments.filterIsInstance<QrPresenter>().firstOrNull()
        waitFor { reader()?.view?.findViewById<View>(R.id.snackbar_permission)?.visibility == View.VISIBLE }
        reader()!!.requireView().findViewById<View>(R.id.tv_action_snackbar_permision).performClick()
        // The screen turns while the system asks for the camera.
        controller.recreate()
        // After recreate, controller.get() is the new activity. The result goes to it, and the
        // wait below needs the new reader to show the success dialog.
        val activity = controller.get()
        shadowOf(activity.application).grantPermissions(Manifest.permission.CAMERA)
        activity.onRequestPermissionsResult(101, arrayOf(Manifest.permission.CAMERA), intArrayOf(PackageManager.PERMISSION_GRANTED))
        waitFor { reader()?.childFragmentManager?.findFragmentByTag("QR SUCCESS DIALOG") != null }
        assertEquals("CLUB-1-MACHINE-7", stub.server.table("qrReads")[0].asJsonObject.get("code").asString)
        CameraFrameSource.show(null)
    }

    @Test
    fun G34_redeemedPointsShowAsTheWalletsCreditsAndTooFewPointsAreRefused() {
        val wallet = openWallet()
        // One redeem goes from 250 to 50 points and from 12 to 14 credits, so 200 points turned
        // into 2 credits.
        waitFor { text(wallet, R.id.tv_loyalty_points) == "250 loyalty points" }
        wallet.requireView().findViewById<View>(R.id.btn_redeem_points).performClick()
        waitFor { text(wallet, R.id.tv_loyalty_points) == "50 loyalty points" }
        assertEquals("14", text(wallet, R.id.tv_credits))
        // A second redeem with 50 points left brings the generic error toast, and the credits stay
        // at 14.
        wallet.requireView().findViewById<View>(R.id.btn_redeem_points).performClick()
        waitFor { ShadowToast.getTextOfLatestToast() == wallet.getString(R.string.txt_generic_error_message) }
        assertEquals("14", text(wallet, R.id.tv_credits))
    }

    @Test
    fun G24_noticeSwitchesStartAsTheServerHoldsThemAndAChangeIsSaved() {
        val (_, host) = openSettings()
        host.requireView().findViewById<View>(R.id.settings_notification_notice).performClick()
        ShadowLooper.idleMainLooper()
        val notices = host.childFragmentManager.primaryNavigationFragment!!.requireView()
        val poll = notices.findViewById<SwitchCompat>(R.id.switch_receive_poll)
        // Waiting for the terms switch to turn on means the server's values have been applied
        // before the poll switch is read as off.
        waitFor { notices.findViewById<SwitchCompat>(R.id.switch_terms_conditions_push_email).isChecked }
        assertFalse(poll.isChecked)
        poll.performClick()
        val keys = GlobalContext.get().get<NoticesRepository>().preferences
        // The change must reach both the local receivePollKey and the member's receivePoll on the
        // server.
        waitFor { keys.sharedPreferences.getBoolean(keys.receivePollKey, false) }
        assertTrue(stub.server.find("members", "id", 1001).get("receivePoll").asBoolean)
    }

    @Test
    fun G27_pickedLanguageIsSavedAndBecomesTheAppLanguage() {
        // The default Locale is shared by the whole process, so it is saved here and restored at
        // the end.
        val before = java.util.Locale.getDefault()
        logIn()
        centerSettings("""{"centerPermission":{}}""")
        val activity = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_settings) as NavHostFragment
        // Navigates straight to the language screen instead of tapping its settings row.
        host.navController.navigate(R.id.nav_to_change_language)
        ShadowLooper.idleMainLooper()
        val f = host.childFragmentManager.primaryNavigationFragment as ChangeLanguageFragment
        val list = f.requireView().findViewById<RecyclerView>(R.id.rv_languages)
        waitFor { list.findViewHolderForAdapterPosition(1) != null }
        // The test expects the language at position 1 to be saved as en.
        list.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.item_click_change_language).performClick()
        f.requireView().findViewById<View>(R.id.bt_save_language).performClick()
        waitFor { stub.server.find("members", "id", 1001).get("language")?.asString == "en" }
        waitFor { java.util.Locale.getDefault().language == "en" }
        assertEquals("en", activity.resources.configuration.locales[0].language)
        // After saving, the settings host goes back to its main list.
        waitFor { host.navController.currentDestination?.id == R.id.main_settings }
        java.util.Locale.setDefault(before)
    }

    @Test
    fun G9_G10_G11_G12_summaryOptionsOpenTheirScreens() {
        // Turning off isActiveScale on the server's centre 1 makes the register-weight option show
        // a notice; G10 checks the opposite case.
        stub.server.find("centers", "id", 1)!!["centerPermission"].asJsonObject.addProperty("isActiveScale", false)
        val summary = shown(openProfile()) as ProfileMenuFragment
        // Each tap idles the main looper, so dialogs and navigation have happened before the
        // checks.
        fun tap(id: Int) = summary.requireView().findViewById<View>(id).performClick().also { ShadowLooper.idleMainLooper() }
        tap(R.id.cardview_item_option)
        assertTrue(summary.childFragmentManager.fragments.any { it is SyncDevicesDialogFragment })
        tap(R.id.item_button_with_icon)
        val notice = summary.childFragmentManager.fragments.filterIsInstance<SingleButtonConfirmationDialog>().single()
        // Without the scale, item_button_with_icon shows a single-button dialog titled
        // txt_service_active.
        assertEquals(summary.getString(R.string.txt_service_active), notice.config!!.title)
        tap(R.id.btn_weighing_history)
        val history = shadowOf(home).nextStartedActivity
        assertEquals(HealthTestActivity::class.java.name, history.component!!.className)
        // The history opens HealthTestActivity, and the WEIGING_HISTORY type inside the ARGUMENTS
        // extra selects which test it shows.
        assertEquals(WEIGING_HISTORY, (history.getSerializableExtra(HealthTestActivity.ARGUMENTS) as HealthTestArguments).type)
        tap(R.id.btn_manual_weight)
        assertEquals(R.id.manual_register_weight, home.navController.currentDestination!!.id)
    }

    @Test
    fun G10_withTheScaleServiceRegisterWeightOpensTheSmartScale() {
        // afterHome stores the centre flags from the home's answer, so the same button that shows
        // a notice in G9 starts WeighActivity here.
        val summary = shown(openProfile(afterHome = true)) as ProfileMenuFragment
        summary.requireView().findViewById<View>(R.id.item_button_with_icon).performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(WeighActivity::class.java.name, started())
    }

    @Test
    fun E29_G19_linkedGoogleFitSyncsTheDaysSinceTheLastSyncAndSettingsUnlinksIt() {
        // FitnessStore.points is shared between tests, so it is cleared before one 4000-step point
        // is added for 08:00 yesterday.
        FitnessStore.points.clear()
        val yesterday = java.util.Calendar.getInstance().apply { add(java.util.Calendar.DAY_OF_MONTH, -1); set(java.util.Calendar.HOUR_OF_DAY, 8) }
        FitnessStore.points += DataPoint(DataType.TYPE_STEP_COUNT_DELTA, Field.FIELD_STEPS, 4000.0, yesterday.timeInMillis)
        val profile = openProfile(afterHome = true)
        val summary = shown(profile) as ProfileMenuFragment
        summary.requireView().findViewById<View>(R.id.cardview_item_option).performClick()
        ShadowLooper.idleMainLooper()
        summary.childFragmentManager.fragments.filterIsInstance<SyncDevicesDialogFragment>().single()
            .requireView().findViewById<View>(R.id.btn_sync_google_fit).performClick()
        // the member signs in to Google and allows the fitness scope
        val request = shadowOf(home).nextStartedActivityForResult
        // GoogleSignInService recognises the queued intent as a sign-in, and allow builds the
        // result returned to home for the given account.
        assertTrue(GoogleSignInService.isSignIn(request.intent))
        shadowOf(home).receiveResult(request.intent, Activity.RESULT_OK, GoogleSignInService.allow(home, request.intent, "member@gmail.com"))
        // Two fit_days rows are expected; the first must be yesterday's date in yyyy-MM-dd with
        // its 4000 steps.
        waitFor { stub.server.table("fit_days").size() == 2 }
        val day = stub.server.table("fit_days")[0].asJsonObject
        assertEquals(java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.US).format(yesterday.time), day["date"].asString)
        assertEquals(4000, day["steps"].asInt)

        // The profile is passed on, so openSettings keeps the centre settings the home stored
        // instead of resetting them.
        val unlink = openSettings(profile).second.requireView().findViewById<View>(R.id.settings_unlink_google_fit)
        assertEquals(View.VISIBLE, unlink.visibility)
        unlink.performClick()
        assertEquals(View.GONE, unlink.visibility)
        // Unlinking also signs out of Google, so no last signed-in account remains.
        assertNull(GoogleSignIn.getLastSignedInAccount(home))
    }

    @Test
    fun G28_scaleRowOpensTheScaleProfileWhoseBirthDateHeightTypeAndSubtypeAreSaved() {
        val (_, host) = openSettings(openProfile(afterHome = true))
        host.requireView().findViewById<View>(R.id.settings_bascule_config).performClick()
        ShadowLooper.idleMainLooper()
        val scale = host.childFragmentManager.primaryNavigationFragment!!.requireView()
        scale.findViewById<View>(R.id.et_birthdate_bascule).performClick()
        (ShadowDialog.getLatestDialog() as DatePickerDialog).apply {
            // DatePickerDialog months start at 0, so updateDate(1990, 3, 12) is 12 April, which
            // the field shows as 1990-04-12.
            updateDate(1990, 3, 12)
            getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        }
        ShadowLooper.idleMainLooper()
        assertEquals("1990-04-12", scale.findViewById<TextView>(R.id.et_birthdate_bascule).text.toString())
        // The height is typed by setting the text directly; no keyboard is involved.
        scale.findViewById<TextView>(R.id.et_height_internacional).text = "172"
        scale.findViewById<View>(R.id.rb_bascule_type_female).performClick()
        val save = scale.findViewById<Button>(R.id.bt_save_data_access)
        // Save stays disabled while no subtype is chosen; picking rb_bascule_subtype_3 enables it.
        assertFalse(save.isEnabled)
        scale.findViewById<View>(R.id.rb_bascule_subtype_3).performClick()
        save.performClick()
        waitFor { host.navController.currentDestination!!.id == R.id.main_settings }
        val saved = stub.server.find("members", "id", 1001)["scale"].asJsonObject
        // All four values are stored as strings; the test expects female as type 1 and
        // rb_bascule_subtype_3 as subtype 2.
        assertEquals(listOf("1990-04-12", "172", "1", "2"), listOf("birthdate", "height", "type", "subtype").map { saved[it].asString })
    }

    @Test
    fun G13_progressOptionOpensItsHealthTest() {
        val f = openProfile()
        f.requireView().findViewById<TabLayout>(R.id.tab_layout_main_profile).getTabAt(1)!!.select()
        ShadowLooper.idleMainLooper()
        val options = shown(f).requireView().findViewById<ViewGroup>(R.id.ll_progress_options)
        // The progress options are Buttons in ll_progress_options, and the one labelled Blood
        // pressure is picked by its text.
        options.children.first { (it as Button).text == "Blood pressure" }.performClick()
        val test = shadowOf(home).nextStartedActivity
        assertEquals(HealthTestActivity::class.java.name, test.component!!.className)
        assertEquals(BLOOD_PRESSURE, (test.getSerializableExtra(HealthTestActivity.ARGUMENTS) as HealthTestArguments).type)
    }

    @Test
    fun G15_loggedEntryOfTheProgressTabOpensItsCalendarDetails() {
        val today = java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.US).format(java.util.Date())
        // Adds a Rowing register for member 1001 dated today at 08:00 UTC, so the progress tab
        // lists it.
        stub.server.table("calendarRegisters").add(com.google.gson.JsonParser.parseString(
            """{"id":9100,"idRegister":9100,"memberId":1001,"idActivity":3,"idTypeWorkout":0,"name":"Rowing","dateCompleted":"${today}T08:00:00Z"}"""))
        val f = openProfile()
        f.requireView().findViewById<TabLayout>(R.id.tab_layout_main_profile).getTabAt(1)!!.select()
        // A lambda, so each call reads the current page's views, which are replaced when the user
        // comes back from the details.
        val options = { shown(f).view?.findViewById<ViewGroup>(R.id.ll_progress_options)?.children?.firstOrNull { (it as Button).text == "Rowing" } }
        waitFor { options() != null }
        options()!!.performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(R.id.calendar_details, home.navController.currentDestination!!.id)
        assertEquals("Rowing", home.findViewById<TextView>(R.id.tv_sport_activity_title).text.toString())
        // G2: back from the entry, the Progress tab shows again and reloads its entries.
        home.onBackPressed()
        waitFor { options() != null }
        // The progress tab, position 1, is still the one selected after coming back.
        assertEquals(1, f.requireView().findViewById<TabLayout>(R.id.tab_layout_main_profile).selectedTabPosition)
    }

    @Test
    fun G16_settingsListAndVersionShowAndClose() {
        val (settings, host) = openSettings()
        val list = host.childFragmentManager.primaryNavigationFragment as MainSettingsFragment
        // The version line is txt_settings_version formatted with 1.0.
        assertEquals(list.getString(R.string.txt_settings_version, "1.0"), list.requireView().findViewById<TextView>(R.id.tv_app_version_settings).text.toString())
        assertEquals(View.VISIBLE, list.requireView().findViewById<View>(R.id.settings_change_language).visibility)
        list.requireView().findViewById<View>(R.id.iv_close).performClick()
        assertTrue(settings.isFinishing)
    }

    @Test
    fun G17_faqRowOpensTheFaq() {
        val (_, host) = openSettings()
        host.requireView().findViewById<View>(R.id.settings_frecuent_questions).performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(R.id.faq_settings, host.navController.currentDestination!!.id)
        val faq = host.childFragmentManager.primaryNavigationFragment!!
        // The FAQ destination shows txt_faq_message in the shared message_generic_text_settings
        // view.
        assertEquals(faq.getString(R.string.txt_faq_message), faq.requireView().findViewById<TextView>(R.id.message_generic_text_settings).text.toString())
    }

    @Test
    fun G19_unlinkGoogleFitIsHiddenWithoutALinkedAccount() {
        val (_, host) = openSettings()
        // Without a linked Google account the unlink row is GONE, the opposite of the VISIBLE row
        // seen in E29.
        assertEquals(View.GONE, host.requireView().findViewById<View>(R.id.settings_unlink_google_fit).visibility)
    }

    @Test
    fun G21_deleteAccountRowTellsHowAndGoesBack() {
        val (_, host) = openSettings()
        host.requireView().findViewById<View>(R.id.settings_delete_account).performClick()
        ShadowLooper.idleMainLooper()
        val page = host.childFragmentManager.primaryNavigationFragment!!
        assertEquals(page.getString(R.string.txt_delete_account), page.requireView().findViewById<TextView>(R.id.message_generic_text_settings).text.toString())
        page.requireView().findViewById<View>(R.id.iv_close).performClick()
        ShadowLooper.idleMainLooper()
        // Closing the delete-account page returns to the main settings list and does not finish
        // the activity.
        assertEquals(R.id.main_settings, host.navController.currentDestination!!.id)
    }
}
