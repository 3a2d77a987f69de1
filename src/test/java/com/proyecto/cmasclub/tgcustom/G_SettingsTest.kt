/*
 * Robolectric tests that host settings fragments through ProfileTestSupport.host, act on their
 * views and check the visible texts, the Koin-provided repositories and the stub server's member
 * row. Tests with the default log-in cover the working paths: the onboarding switch saved on the
 * server, the personal data read back, and the stored scale profile shown. Tests with member id
 * 4040 cover refused paths: an error message with no data, and a switch set back with a toast. The
 * scale test writes a JSON profile into BasculeRepository's preferences before hosting the
 * fragment so the fragment can show it.
 */
package com.proyecto.cmasclub.tgcustom

import android.widget.ImageView
import android.widget.Button
import com.zalnerix.settings.ui.BasculeConfigFragment
import org.robolectric.shadows.ShadowToast
import settings.BasculeRepository
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import com.proyecto.cmasclub.tgcustom.ProfileTestSupport.host
import com.proyecto.cmasclub.tgcustom.ProfileTestSupport.logIn
import com.proyecto.cmasclub.tgcustom.ProfileTestSupport.waitFor
import com.zalnerix.settings.ui.AssistantConfigFragment
import com.zalnerix.settings.ui.PersonalInformationSettingsFragment
import com.zalnerix.settings.ui.PrivacyPolicyFragment
import com.zalnerix.settings.ui.TermsOfUseSettingsFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.robolectric.RobolectricTestRunner
import profile.ProfileRepository
import viewmodel.PersonalInformationViewModel

@RunWith(RobolectricTestRunner::class)
class G_SettingsTest {

    @get:Rule
    val stub = StubServerRule()

    @After
    fun tearDown() = stopKoin()

    @Test
    fun G20_assistantSwitchIsSavedOnTheServer() {
        logIn()
        val fragment = host(AssistantConfigFragment())
        val switch = fragment.requireView().findViewById<SwitchCompat>(R.id.switch_assistant_config)
        // The switch starts off, so the one click below turns onboarding on.
        assertFalse(switch.isChecked)

        switch.performClick()

        // The wait is on the local config the repository returns; the server's member row must
        // then carry the same flag.
        waitFor { GlobalContext.get().get<ProfileRepository>().getUserConfig().isActiveOnBoarding }
        assertTrue(stub.server.find("members", "id", 1001).get("isActiveOnBoarding").asBoolean)
    }

    @Test
    fun G22_privacyPolicyAndTermsShowTheirTextAndClose() {
        // This test does not log in; every text compared is a string resource.
        val privacy = host(PrivacyPolicyFragment())
        val title = privacy.requireView().findViewById<TextView>(R.id.title_generic_text_settings)
        val text = privacy.requireView().findViewById<TextView>(R.id.message_generic_text_settings)
        assertEquals(privacy.getString(R.string.btn_txt_privacy_policy), title.text.toString())
        assertEquals(privacy.getString(R.string.txt_large_generic), text.text.toString())

        privacy.requireView().findViewById<ImageView>(R.id.iv_close).performClick()
        // Clicking the close icon must finish the activity that hosts the fragment.
        assertTrue(privacy.requireActivity().isFinishing)

        val terms = host(TermsOfUseSettingsFragment())
        assertEquals(
            terms.getString(R.string.btn_txt_terms_of_use),
            terms.requireView().findViewById<TextView>(R.id.title_generic_text_settings).text.toString()
        )
    }

    @Test
    fun G26_personalInformationIsReadFromTheServer() {
        logIn()
        val fragment = host(PersonalInformationSettingsFragment())
        // Koin's getViewModel on the fragment returns the same view model instance the fragment
        // itself uses, so its events are the ones the screen received.
        waitFor { vm(fragment).personalDataEvent.value != null }
        val data = vm(fragment).personalDataEvent.value!!
        assertEquals("Marta", data.name)
        assertEquals("+34 600 000 001", data.phone)
    }

    @Test
    fun personalInformationOfAnUnknownMemberGivesAnErrorMessage() {
        logIn(memberId = 4040)
        val fragment = host(PersonalInformationSettingsFragment())
        waitFor { vm(fragment).errorMessageEvent.value != null }
        // On the error path the personal data event must stay unset.
        assertEquals(null, vm(fragment).personalDataEvent.value)
    }

    private fun vm(f: PersonalInformationSettingsFragment) = f.getViewModel<PersonalInformationViewModel>()

    @Test
    fun refusedAssistantChangeIsRevertedWithAToast() {
        logIn(memberId = 4040)
        val switch = host(AssistantConfigFragment()).requireView().findViewById<SwitchCompat>(R.id.switch_assistant_config)
        switch.performClick()
        // Waits for any toast; it must carry the generic error text, and the switch must be back
        // off after the refusal.
        waitFor { ShadowToast.getLatestToast() != null }
        assertEquals(switch.context.getString(R.string.txt_generic_error_message), ShadowToast.getTextOfLatestToast())
        assertFalse(switch.isChecked)
    }

    @Test
    fun G28_storedScaleProfileShowsAndAHeightOutOfRangeGivesTheRangeNotice() {
        logIn()
        val keys = GlobalContext.get().get<BasculeRepository>().preferences
        // commit() writes synchronously, so the profile is already stored when the fragment is
        // hosted on the next line.
        keys.sharedPreferences.edit().putString(keys.configKey, """{"birthdate":"1990-04-12","height":172,"type":0,"subtype":1}""").commit()
        val fragment = host(BasculeConfigFragment())
        val height = fragment.requireView().findViewById<TextView>(R.id.et_height_internacional)
        assertEquals("172", height.text.toString())
        // With a height of 300 the save must open the dialog tagged HEIGHT_DIALOG_OBLIGATION in
        // the child fragment manager and leave the stored height at 172.
        height.text = "300"
        fragment.requireView().findViewById<Button>(R.id.bt_save_data_access).performClick()
        waitFor { fragment.childFragmentManager.findFragmentByTag("HEIGHT_DIALOG_OBLIGATION") != null }
        assertEquals(172, GlobalContext.get().get<BasculeRepository>().getBasculeConfig().height)
    }
}
