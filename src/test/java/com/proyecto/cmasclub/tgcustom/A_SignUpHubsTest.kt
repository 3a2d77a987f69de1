/*
 * Robolectric tests that drive LoginActivity through account choice and sign-up against the stub
 * server, on a tall 400x2400 dp screen. Each test builds the activity on first use, types and taps
 * through real views, and uses waitFor to poll until an asynchronous answer appears. The form
 * tests reach RegisterFormFragment two child fragment managers below the activity. The terms tests
 * skip the earlier steps by navigating straight to the terms destination with a fixed center and
 * registration data. Koin is stopped after each test.
 */
package com.proyecto.cmasclub.tgcustom

import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.navigation.Navigation
import androidx.recyclerview.widget.RecyclerView
import app.dialog.ResultScreenFragment
import com.google.android.material.tabs.TabLayout
import com.google.android.material.textfield.TextInputLayout
import com.google.gson.Gson
import com.proyecto.cmasclub.tgcustom.AreaC.waitFor
import com.proyecto.cmasclub.tgcustom.AreaC.withText
import com.zalnerix.common.entities.api.register.RegisterData
import com.zalnerix.common.entities.api.register.centers.CentersToRegister
import com.zalnerix.common.entities.api.register.centers.CentersToRegisterItem
import com.zalnerix.login.LoginActivity
import com.zalnerix.login.VerifyEmailActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import register.RegisterFormFragment
import signup.SelectCenterDialog
import signup.signUpStepArgs

/** The sign-up and account steps that run through the hubs: the account pick's next step, the center picker, the terms and account creation (A4, A11, A17, A18). */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h2400dp")
class A_SignUpHubsTest {
    /**
     * The rule supplies the stub server whose tables the tests read and change.
     */
    @get:Rule val stub = StubServerRule()

    /**
     * Stopping Koin after each test keeps one test's definitions out of the next.
     */
    @After fun tearDown() = stopKoin()

    /**
     * Built when a test first reads it, so tap, signUpForm and openTerms share one activity per
     * test.
     */
    private val activity by lazy { Robolectric.buildActivity(LoginActivity::class.java).setup().get() }

    /**
     * Looks the id up in the whole activity, so it reaches views inside fragments too. A missing
     * id throws a NullPointerException.
     */
    private fun tap(id: Int) = activity.findViewById<View>(id).performClick()

    @Test
    fun A4_thePickedAccountsLoginOpensItsNextStep() {
        activity.findViewById<TextView>(R.id.et_login_email).text = "twin@club.test"
        activity.findViewById<TextView>(R.id.et_login_pass).text = "Twin1234"
        tap(R.id.btn_login)
        // The list is awaited until it has more than two rows, so that the row at index 2 exists.
        val list = waitFor("the accounts") { activity.findViewById<RecyclerView>(R.id.rv_account_selector)?.takeIf { it.childCount > 2 } }
        list.getChildAt(2).findViewById<View>(R.id.item_click_account_selector).performClick()
        tap(R.id.btn_access_to_account)
        // Passes when another activity was started or when the general terms message appears in
        // this one; either counts as the next step.
        assertTrue(waitFor("the next step") { shadowOf(activity).nextStartedActivity ?: activity.findViewById<View>(R.id.text_terms_conditions_general_message) } != null)
    }

    /**
     * Selects the second tab (index 1) and waits until the form exists and its centers have
     * loaded, so callers can use centers[0] at once.
     */
    private fun signUpForm(): RegisterFormFragment {
        activity.findViewById<TabLayout>(R.id.tab_init_fragment).getTabAt(1)!!.select()
        return waitFor("the sign-up form") {
            // The form sits two child fragment managers below the activity's own fragments, hence
            // the two flatMaps.
            activity.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
                .flatMap { it.childFragmentManager.fragments }.filterIsInstance<RegisterFormFragment>().firstOrNull()?.takeIf { it.centers.isNotEmpty() }
        }
    }

    @Test
    fun A11_theCenterPickerFillsTheCenterField() {
        val form = signUpForm()
        form.requireView().findViewById<View>(R.id.et_sign_up_center).performClick()
        val dialog = waitFor("the picker") { form.childFragmentManager.findFragmentByTag("SIGN_UP_SELECTOR_CENTER") as? SelectCenterDialog }
        val search = dialog.requireView().findViewById<EditText>(R.id.et_search_select_center)
        val name = form.centers[0].name
        // Typing the name's first three characters filters the picker; the row is then found by
        // the full name.
        search.setText(name.take(3))
        val rows = dialog.requireView().findViewById<RecyclerView>(R.id.rv_select_center)
        // The RecyclerView gets a manual measure and layout so that it lays out its rows for
        // withText to find.
        rows.measure(0, 0); rows.layout(0, 0, 400, 800)
        waitFor("the filtered row") { rows.withText(name) }!!.performClick()
        assertEquals(name, form.requireView().findViewById<TextView>(R.id.et_sign_up_center).text.toString())
        // Checks the center through the form's selected center as well as through the field's
        // text.
        assertEquals(form.centers[0].id, form.selectedCenter!!.id)
    }

    @Test
    fun A12_mismatchedEmailsAreFlagged_thenAFreeEmailOpensTheGenderStep() {
        val form = signUpForm()
        // The center is set directly here; the picker itself is covered by A11.
        form.selectCenter(form.centers[0])
        fun type(id: Int, text: String) = form.requireView().findViewById<TextView>(id).setText(text)
        type(R.id.et_sign_up_email, "new@club.test")
        // The repeated email differs by one letter, so the first continue must show the mismatch
        // error.
        type(R.id.et_sign_up_repeat_email, "neu@club.test")
        type(R.id.et_sign_up_pass, "New12345")
        type(R.id.et_sign_up_repeat_pass, "New12345")
        tap(R.id.btn_sign_up_continue)
        val repeat = form.requireView().findViewById<TextInputLayout>(R.id.et_sign_up_repeat_email_layout)
        assertEquals(activity.getString(R.string.txt_email_do_not_match), repeat.error)
        type(R.id.et_sign_up_repeat_email, "new@club.test")
        tap(R.id.btn_sign_up_continue)
        // Once the emails match, the error is cleared and the flow goes on to the gender screen.
        assertEquals(null, repeat.error)
        waitFor("the gender step") { activity.findViewById<View>(R.id.btn_gender_female) }
    }

    private fun openTerms() {
        // The terms screen gets center 1 from the stub's centers table, parsed with Gson into the
        // app's type, and registration data for an email not yet in use.
        val center = Gson().fromJson(stub.server.find("centers", "id", 1), CentersToRegisterItem::class.java)
        Navigation.findNavController(activity, R.id.nav_host_login)
            .navigate(R.id.signUpTermsConditionsFragment, signUpStepArgs(center, RegisterData("new@club.test", "New12345", center.id)))
    }

    @Test
    fun A17_acceptingTheTermsEnablesCreate() {
        openTerms()
        val create = waitFor("the terms") { activity.findViewById<Button>(R.id.btn_create_account) }
        // Create starts disabled and in this test becomes enabled once both switches are on.
        assertFalse(create.isEnabled)
        activity.findViewById<SwitchCompat>(R.id.switch_terms_conditions_general).isChecked = true
        activity.findViewById<SwitchCompat>(R.id.switch_terms_conditions_push_email).isChecked = true
        assertTrue(create.isEnabled)
    }

    @Test
    fun A18_createdAccountOpensEmailVerificationOrARetryScreen() {
        openTerms()
        waitFor("the terms") { activity.findViewById<Button>(R.id.btn_create_account) }
        activity.findViewById<SwitchCompat>(R.id.switch_terms_conditions_general).isChecked = true
        tap(R.id.btn_create_account)
        // Waits until the stub holds a member with the new email, that is, until the sign-up
        // request has reached it.
        waitFor("the account") { stub.server.find("members", "email", "new@club.test") }
        // takeIf turns false into null, so waitFor keeps polling until the login activity is
        // finishing.
        assertTrue(waitFor("the close") { activity.isFinishing.takeIf { it } })
        // The verification opens in an activity of its own, which the login's close leaves open.
        val verify = Robolectric.buildActivity(VerifyEmailActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        assertTrue(waitFor("the verification") { verify.findViewById<View>(R.id.btn_send_new_email) }.isShown)
    }

    @Test
    fun aRefusedSignUpShowsTheRetryScreen() {
        openTerms()
        waitFor("the terms") { activity.findViewById<Button>(R.id.btn_create_account) }
        // Center 1 is removed after the terms opened, so the sign-up request refers to a center
        // the stub no longer has.
        stub.server.table("centers").remove(stub.server.find("centers", "id", 1))
        activity.findViewById<SwitchCompat>(R.id.switch_terms_conditions_general).isChecked = true
        tap(R.id.btn_create_account)
        // The terms fragment is the first child of the primary navigation fragment, and the error
        // dialog is searched among its own child fragments.
        val terms = activity.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.fragments[0]
        val error = waitFor("the retry screen") { terms.childFragmentManager.findFragmentByTag("ERROR_SIGN_UP_DIALOG") as? ResultScreenFragment }
        // The retry screen's first listener must be the sign-up retry listener.
        assertTrue(error.resultData!!.listener1 is le.SignUpRetryListener)
    }
}
