/*
 * Walks the screens that follow the login form, against the stub server: picking one of several
 * accounts sharing a login, the three-screen password reset and its back steps, the center and
 * terms steps, e-mail verification, push-token registration, and the sign-up steps opened straight
 * through the navigation graph. The activity property builds a LoginActivity on first use and
 * keeps it in shown. verifyEmail swaps shown for the VerifyEmailActivity the login starts, so
 * later type and tap calls reach that screen. Server data is read and edited through the rule's
 * server, and Koin is stopped after each test.
 */
package com.proyecto.cmasclub.tgcustom

import android.view.View
import android.widget.Button
import android.widget.RadioButton
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.Navigation
import androidx.recyclerview.widget.RecyclerView
import app.dialog.InfoDialogFragment
import app.repository.LoginRepository
import fe.ParseDeviceTokenPreference
import com.google.android.material.textfield.TextInputLayout
import com.zalnerix.common.entities.api.register.RegisterData
import com.zalnerix.common.entities.api.register.centers.CentersToRegisterItem
import com.zalnerix.home.HomeActivity
import com.zalnerix.login.LoginActivity
import com.zalnerix.login.VerifyEmailActivity
import com.zalnerix.login.fragment.StepsDateBirthdayFragment
import com.zalnerix.login.fragment.StepsHeightFragment
import com.google.gson.Gson
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import signup.signUpStepArgs
import stubs.PlayServicesPush

/** The screens behind the login: account choice, password reset, onboarding and sign-up steps. */
@RunWith(RobolectricTestRunner::class)
class LoginStepsTest {

    @get:Rule
    val stub = StubServerRule()

    @After
    fun tearDown() = stopKoin()

    /**
     * Stays null until activity is first read. Setting it back to null makes the next read build a
     * fresh LoginActivity.
     */
    private var shown: AppCompatActivity? = null
    private val activity: AppCompatActivity get() = shown ?: Robolectric.buildActivity(LoginActivity::class.java).setup().get().also { shown = it }

    /** The e-mail verification opens in an activity of its own, which the taps go to from then on. */
    private fun verifyEmail(): View {
        // The started intent is taken from the current activity's shadow. nextStartedActivity
        // consumes it, so a second read gives the next start, if any.
        val intent = waitFor { shadowOf(activity).nextStartedActivity }
        assertEquals(VerifyEmailActivity::class.java.name, intent.component!!.className)
        assertTrue("the login closes, so that none is left below home", activity.isFinishing)
        // The new activity is built from that same intent, so it receives whatever extras the
        // login put in.
        shown = Robolectric.buildActivity(VerifyEmailActivity::class.java, intent).setup().get()
        // Hands back the verify button once it exists, which shows the new screen is laid out.
        return waitFor { activity.findViewById<View>(R.id.btn_verify_email) }
    }

    private fun type(id: Int, text: String) {
        // Sets the text directly, so text watchers on the field run but no key or input-method
        // events are sent.
        waitFor { activity.findViewById<TextView>(id) }.text = text
    }

    private fun tap(id: Int) {
        waitFor { activity.findViewById<View>(id) }.performClick()
        // Runs only what the click posted to the main looper. Answers from the stub server are
        // left to the next wait.
        ShadowLooper.idleMainLooper()
    }

    private fun logIn(email: String, password: String) {
        type(R.id.et_login_email, email)
        type(R.id.et_login_pass, password)
        tap(R.id.btn_login)
    }

    private fun member(email: String) = stub.server.find("members", "email", email)

    /**
     * Gives the class name of the next started activity, whichever it is. Callers compare it with
     * HomeActivity.
     */
    private fun home() = waitFor { shadowOf(activity).nextStartedActivity }.component!!.className

    private fun pickAccount(row: Int) {
        // Waits for more than two laid-out rows, so that row index 2, which the callers use, is
        // bound before it is clicked.
        val list = waitFor { activity.findViewById<RecyclerView>(R.id.rv_account_selector)?.takeIf { it.childCount > 2 } }
        list.getChildAt(row).findViewById<View>(R.id.item_click_account_selector).performClick()
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun A3_sharedCredentialsListTheAccountsToPickFrom() {
        // The itemCount check below shows that this login matches three accounts in the stub data,
        // which leads to the account list instead of home.
        logIn("twin@club.test", "Twin1234")
        pickAccount(2)
        val list = activity.findViewById<RecyclerView>(R.id.rv_account_selector)
        assertEquals(3, list.adapter!!.itemCount)
        assertEquals("Club Norte", list.getChildAt(2).findViewById<TextView>(R.id.tv_name_center_account_selector).text)
        // Only the tapped row's radio button is checked. Row 1 stands for a row that was left off.
        assertTrue(list.getChildAt(2).findViewById<RadioButton>(R.id.rb_account_selector).isChecked)
        assertFalse(list.getChildAt(1).findViewById<RadioButton>(R.id.rb_account_selector).isChecked)
        assertTrue(activity.findViewById<Button>(R.id.btn_access_to_account).isEnabled)
    }

    @Test
    fun A4_accessingThePickedAccountLogsIntoItsCenter() {
        logIn("twin@club.test", "Twin1234")
        pickAccount(2)
        tap(R.id.btn_access_to_account)
        val login = GlobalContext.get().get<LoginRepository>()
        // The member id reads 0 until the login is stored, so the wait takes the first non-zero
        // value. Row 2 is member 1003.
        assertEquals(1003, waitFor { login.getMemberId().takeIf { it != 0 } })
        assertEquals("u-1003", login.userId)
    }

    @Test
    fun A4_anUnverifiedAccountOpensTheVerificationAndClosesTheLogin() {
        // Marking 1003 unverified in the server data turns the same pick into the verification
        // path.
        stub.server.find("members", "id", 1003)!!.addProperty("emailVerified", false)
        logIn("twin@club.test", "Twin1234")
        pickAccount(2)
        tap(R.id.btn_access_to_account)
        verifyEmail()
    }

    /**
     * Opens the reset screen from the login, fills in the e-mail of a known member and sends it.
     * The server then keeps a code row for that e-mail.
     */
    private fun requestReset() {
        tap(R.id.tv_forgot_password)
        type(R.id.et_email_reset, "member@club.test")
        tap(R.id.btn_reset_password)
    }

    /**
     * Reads the code the stub server saved for the reset, so tests can type the real code.
     */
    private fun resetCode() = waitFor { stub.server.find("resetCodes", "email", "member@club.test") }.get("code").asString

    @Test
    fun A5_resetRequestOpensTheCodeScreenForThatEmail() {
        requestReset()
        assertNotNull(waitFor { activity.findViewById(R.id.et_validation_code) })
        // The stored code has six characters.
        assertEquals(6, resetCode().length)
    }

    @Test
    fun A6_rightCodeOpensTheNewPasswordScreenAndAWrongOneIsRefused() {
        requestReset()
        // A one-character code is refused through the layout's error text.
        type(R.id.et_validation_code, "x")
        tap(R.id.btn_verify_validation_code)
        val layout = activity.findViewById<TextInputLayout>(R.id.et_validation_code_layout)
        // error is a CharSequence, hence toString before comparing with the string resource.
        assertEquals(activity.getString(R.string.txt_wrong_validation_code), waitFor { layout.error }.toString())
        type(R.id.et_validation_code, resetCode())
        tap(R.id.btn_verify_validation_code)
        assertNotNull(waitFor { activity.findViewById(R.id.et_new_password) })
    }

    @Test
    fun A7_newPasswordIsSavedAndHomeOpens() {
        requestReset()
        type(R.id.et_validation_code, resetCode())
        tap(R.id.btn_verify_validation_code)
        type(R.id.et_new_password, "Fresh1234")
        // The repeat differs by one character while both have the needed length, so only the match
        // check can fail.
        type(R.id.et_repeat_new_password, "Fresh12345")
        tap(R.id.btn_create_new_password)
        assertEquals(
            activity.getString(R.string.txt_password_validation_message),
            activity.findViewById<TextInputLayout>(R.id.et_repeat_new_password_layout).error
        )
        type(R.id.et_repeat_new_password, "Fresh1234")
        tap(R.id.btn_create_new_password)
        // The password is saved and member 1001 logged in only after both fields match.
        assertEquals(HomeActivity::class.java.name, home())
        assertEquals("Fresh1234", member("member@club.test").get("password").asString)
        assertEquals(1001, GlobalContext.get().get<LoginRepository>().getMemberId())
    }

    private fun back() {
        // The looper is run three times so that work posted while popping the back stack has
        // finished before views are checked.
        activity.onBackPressed()
        repeat(3) { ShadowLooper.idleMainLooper() }
    }

    private fun openNewPassword() {
        requestReset()
        // Waits for the code screen before typing, because the tap in requestReset returns before
        // the server answers.
        waitFor { activity.findViewById<View>(R.id.et_validation_code) }
        type(R.id.et_validation_code, resetCode())
        tap(R.id.btn_verify_validation_code)
        waitFor { activity.findViewById<View>(R.id.et_new_password) }
    }

    @Test
    fun A5_backFromTheCodeScreenReturnsToTheResetScreen() {
        requestReset()
        waitFor { activity.findViewById<View>(R.id.et_validation_code) }
        back()
        // After back the code field is gone and the e-mail field is back: one step was popped, not
        // the whole flow.
        assertNull(activity.findViewById(R.id.et_validation_code))
        assertNotNull(activity.findViewById(R.id.et_email_reset))
    }

    @Test
    fun A6_backFromTheNewPasswordScreenReturnsToTheCodeScreen() {
        openNewPassword()
        back()
        assertNull(activity.findViewById(R.id.et_new_password))
        assertNotNull(activity.findViewById(R.id.et_validation_code))
    }

    @Test
    fun A7_aPasswordShorterThanEightCharactersIsNotSent() {
        openNewPassword()
        // Three characters break the eight-character minimum that the test name states.
        type(R.id.et_new_password, "abc")
        type(R.id.et_repeat_new_password, "abc")
        tap(R.id.btn_create_new_password)
        assertEquals(
            activity.getString(R.string.txt_password_valid_requirements),
            activity.findViewById<TextInputLayout>(R.id.et_new_password_layout).error
        )
        // The button is also disabled, so a second tap cannot send the password.
        assertFalse(activity.findViewById<Button>(R.id.btn_create_new_password).isEnabled)
        // About half a second of looping with pauses gives any request that was sent time to come
        // back. Only then does the test check that nothing started and the password is still
        // Club1234.
        repeat(20) { ShadowLooper.idleMainLooper(); Thread.sleep(25) }
        assertNull(shadowOf(activity).nextStartedActivity)
        assertEquals("Club1234", member("member@club.test").get("password").asString)
    }

    @Test
    fun A7_aSecondResetInTheSameRunAsksForItsNewPasswordAgain() {
        // The first activity is built by hand, and its controller is kept so it can be destroyed
        // later. shown is set so the helpers use it.
        val first = Robolectric.buildActivity(LoginActivity::class.java).setup()
        shown = first.get()
        openNewPassword()
        type(R.id.et_new_password, "Fresh1234")
        type(R.id.et_repeat_new_password, "Fresh1234")
        tap(R.id.btn_create_new_password)
        assertEquals(HomeActivity::class.java.name, home())
        // The member signs off and resets the password again: the new-password screen waits for it.
        first.pause().stop().destroy()
        // Clearing shown makes the second reset run in a fresh LoginActivity, while the rest of
        // the process stays as the first reset left it.
        shown = null
        openNewPassword()
        ShadowLooper.idleMainLooper()
        // Nothing has started by this point: the new-password screen waits for input instead of
        // going straight to home.
        assertNull(shadowOf(activity).nextStartedActivity)
        type(R.id.et_new_password, "Second1234")
        type(R.id.et_repeat_new_password, "Second1234")
        tap(R.id.btn_create_new_password)
        assertEquals(HomeActivity::class.java.name, home())
        assertEquals("Second1234", member("member@club.test").get("password").asString)
    }

    private fun centerList() = waitFor {
        // A child count above zero means rows are laid out, not only that the adapter holds data.
        activity.findViewById<RecyclerView>(R.id.list_selector_center)?.takeIf { it.childCount > 0 }
    }

    @Test
    fun A8_searchFiltersTheCenters() {
        logIn("steps@club.test", "Steps1234")
        // This account lands on the center picker, which lists two centers. The lower-case query
        // "norte" keeps one, so the search ignores case.
        assertEquals(2, centerList().adapter!!.itemCount)
        type(R.id.et_search_center, "norte")
        assertEquals(1, centerList().adapter!!.itemCount)
        // Clearing the search brings both centers back.
        type(R.id.et_search_center, "")
        assertEquals(2, centerList().adapter!!.itemCount)
    }

    @Test
    fun A9_A10_pickedCenterAndAcceptedTermsLeadToTheNextSteps() {
        logIn("steps@club.test", "Steps1234")
        centerList().getChildAt(0).performClick()
        tap(R.id.btn_confirm_selector_center)
        // A9: the center is saved and the terms step opens with the center's legal link.
        val legal = waitFor { activity.findViewById<TextView>(R.id.text_terms_conditions_general_message) }
        // The first row is center 1, and the pick is written into the member's server row.
        assertEquals(1, member("steps@club.test").get("centerId").asInt)
        assertTrue(legal.text.toString().contains(activity.getString(R.string.txt_terms_conditions)))
        // A10: the switch enables the button, and accepting opens the e-mail verification.
        assertFalse(activity.findViewById<Button>(R.id.btn_terms_conditions).isEnabled)
        tap(R.id.switch_terms_conditions_general)
        tap(R.id.btn_terms_conditions)
        verifyEmail()
        assertTrue(member("steps@club.test").get("termsAccepted").asBoolean)
    }

    private fun openVerifyEmail() {
        // Writing the center and the terms into the member row skips those steps, so the login
        // goes straight to verification.
        member("steps@club.test").addProperty("centerId", 1)
        member("steps@club.test").addProperty("termsAccepted", true)
        logIn("steps@club.test", "Steps1234")
        verifyEmail()
    }

    @Test
    fun A19_verifiedEmailOpensHomeAndAnUnverifiedOneIsTold() {
        openVerifyEmail()
        tap(R.id.btn_verify_email)
        // The first tap finds the member unverified and shows a toast. Setting emailVerified in
        // the server then lets the second tap reach home.
        assertEquals(activity.getString(R.string.txt_email_not_verified), waitFor { ShadowToast.getTextOfLatestToast() })
        member("steps@club.test").addProperty("emailVerified", true)
        tap(R.id.btn_verify_email)
        assertEquals(HomeActivity::class.java.name, home())
    }

    @Test
    fun A20_resendingTheVerificationEmailShowsItWasSent() {
        openVerifyEmail()
        tap(R.id.btn_send_new_email)
        assertEquals(activity.getString(R.string.txt_email_sent), waitFor { ShadowToast.getTextOfLatestToast() })
        // The resend stores a verifyCode on the member row.
        assertNotNull(member("steps@club.test").get("verifyCode"))
    }

    @Test
    fun A21_loginRegistersTheDevicePushToken() {
        // Starts the fake push service and has it issue a token. The app stores the token in its
        // preference before any login.
        PlayServicesPush.start()
        PlayServicesPush.issueToken()
        val settings = GlobalContext.get().get<ParseDeviceTokenPreference>()
        waitFor { settings.sharedPreferences.getString(settings.key, null) }
        // No row exists for the token yet, so the row found later comes from this login.
        assertNull(stub.server.find("pushTokens", "token", PlayServicesPush.token))
        logIn("member@club.test", "Club1234")
        val row = waitFor { stub.server.find("pushTokens", "token", PlayServicesPush.token) }
        assertEquals(1001, row.get("idClient").asInt)
        assertEquals(1, row.get("idCenter").asInt)
        assertEquals("tgcustom-android", row.get("app").asString)
    }

    private fun openSignUpStep(destination: Int, imperial: Boolean = false) {
        // The center row is mapped with Gson into the type the sign-up args hold. imperial picks
        // center 2, which is used for the feet-and-inches height.
        val center = Gson().fromJson(
            stub.server.find("centers", "id", if (imperial) 2 else 1), CentersToRegisterItem::class.java
        )
        // Navigates straight to the step, skipping the earlier sign-up screens. The register data
        // carries the picked center's id.
        Navigation.findNavController(activity, R.id.nav_host_login)
            .navigate(destination, signUpStepArgs(center, RegisterData("new@club.test", "New12345", center.id)))
        ShadowLooper.idleMainLooper()
    }

    private fun currentFragment() =
        activity.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.fragments[0]

    @Test
    fun A13_A14_genderThenBirthDateOpenTheNextSteps() {
        openSignUpStep(R.id.stepsGenderFragment)
        tap(R.id.btn_gender_female)
        // A13: the birth-date step, 2 of 3, with Next disabled until a date is picked.
        assertEquals("Step 2 of 3", activity.findViewById<TextView>(R.id.header_title_double_text).text)
        val birthday = currentFragment() as StepsDateBirthdayFragment
        // The gender tap is passed on in the register data as "F".
        assertEquals("F", birthday.args.registerData.gender)
        assertFalse(activity.findViewById<Button>(R.id.btn_sign_up_birthdate_next).isEnabled)
        // A14: a picked date enables Next, which opens the height step.
        birthday.onDateSet(null, 1990, 4, 17)
        assertEquals("17/05/1990", activity.findViewById<TextView>(R.id.et_sign_up_birthdate).text.toString())
        tap(R.id.btn_sign_up_birthdate_next)
        assertNotNull(activity.findViewById(R.id.btn_sign_up_height_next))
    }

    @Test
    fun birthDateUnderFiveYearsDisablesNextAgain() {
        openSignUpStep(R.id.stepsDateBirthdayFragment)
        val birthday = currentFragment() as StepsDateBirthdayFragment
        birthday.onDateSet(null, 1990, 4, 17)
        // A valid date is set first so that Next is on. Then January 1 of last year, under five
        // years old, turns it off and sets an error.
        birthday.onDateSet(null, java.util.Calendar.getInstance().get(java.util.Calendar.YEAR) - 1, 0, 1)
        assertNotNull(activity.findViewById<TextInputLayout>(R.id.et_sign_up_birthdate_layout).error)
        assertFalse(activity.findViewById<Button>(R.id.btn_sign_up_birthdate_next).isEnabled)
    }

    @Test
    fun A15_heightInFeetAndInchesIsCheckedAndKeptInCentimetres() {
        openSignUpStep(R.id.stepsHeightFragment, imperial = true)
        // 6 feet 0 inches enables Next. Changing to 9 feet is refused on tap, with the error shown
        // on the inches layout.
        type(R.id.et_height_feet, "6")
        type(R.id.et_height_inches, "0")
        assertTrue(activity.findViewById<Button>(R.id.btn_sign_up_height_next).isEnabled)
        type(R.id.et_height_feet, "9")
        tap(R.id.btn_sign_up_height_next)
        assertEquals(
            activity.getString(R.string.txt_are_you_sure_height),
            activity.findViewById<TextInputLayout>(R.id.et_height_layout_inches).error
        )
        // The height stays null in the args, so no height is kept while the check fails.
        assertEquals(null, (currentFragment() as StepsHeightFragment).args.registerData.height)
    }

    @Test
    fun A16_H5_whyWeNeedTheDataOpensTheInfoCardThatCloses() {
        openSignUpStep(R.id.stepsGenderFragment)
        tap(R.id.tv_why_need_data)
        // The info card is found by its tag in the step fragment's child fragment manager.
        val card = currentFragment().childFragmentManager.findFragmentByTag("WHY_NEED_DATA_DIALOG") as InfoDialogFragment
        assertEquals(activity.getString(R.string.txt_why_need_data_message), card.requireView().findViewById<TextView>(R.id.tv_info_message).text.toString())
        card.requireView().findViewById<View>(R.id.btn_info_finish).performClick()
        ShadowLooper.idleMainLooper()
        assertFalse(card.isAdded)
    }
}
