package com.proyecto.cmasclub.tgcustom

import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.dialog.ResultScreenFragment
import com.proyecto.cmasclub.tgcustom.AreaC.waitFor
import com.zalnerix.externalactivities.ui.fragment.ExternalActivityDetails
import com.zalnerix.externalactivities.ui.fragment.ExternalActivityFragment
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
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** A booked service's screen against the stub members server: its details and cancelling it (E27, E28). */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h2400dp")
class E_ExternalActivityTest {
    @get:Rule val stub = StubServerRule()

    @Before
    fun session() {
        AreaC.login()
        RuntimeEnvironment.getApplication().getSharedPreferences(app.repository.SettingsRepository.PREFERENCES, 0).edit()
            .putString("TIME_ZONE", """{"timeZoneByIana":"UTC"}""").commit()
        val task = stub.server.find("onboardingTasks", "idTask", 72)!!
        task.addProperty("state", 1)
        task.addProperty("dateTimeScheduled", "2026-12-20T18:30:00")
    }

    @After fun tearDown() = stopKoin()

    private fun open(): Pair<AppCompatActivity, ExternalActivityFragment> {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val fragment = ExternalActivityFragment.newInstance(ExternalActivityDetails(idTask = 72, idMemberGroupTask = 302, duration = 45))
        activity.supportFragmentManager.beginTransaction().replace(android.R.id.content, fragment).commitNow()
        return activity to fragment
    }

    @Test
    fun E27_theBookedServiceShowsItsDetails() {
        val (_, fragment) = open()
        val root = fragment.requireView()
        waitFor("the details") { root.findViewById<TextView>(R.id.tv_external_activity_title).text.takeIf { it.isNotEmpty() } }
        assertEquals("Fitness assessment", root.findViewById<TextView>(R.id.tv_external_activity_title).text.toString())
        assertEquals("20-12-2026", root.findViewById<TextView>(R.id.tv_external_activity_row_1).text.toString())
        assertEquals("18:30 - 19:15", root.findViewById<TextView>(R.id.tv_external_activity_row_2).text.toString())
    }

    @Test
    fun E28_cancellingAfterConfirmingClosesTheScreen() {
        val (activity, fragment) = open()
        waitFor("the details") { fragment.requireView().findViewById<TextView>(R.id.tv_external_activity_title).text.takeIf { it.isNotEmpty() } }
        fragment.requireView().findViewById<android.view.View>(R.id.btn_cancel_external_activity).performClick()
        val confirm = waitFor("the confirmation") { fragment.childFragmentManager.findFragmentByTag("CANCEL_EXTERNAL_ACTIVITY_DIALOG") as? ResultScreenFragment }
        confirm.resultData!!.listener1!!.onAction()
        assertTrue(waitFor("the close") { activity.isFinishing.takeIf { it } })
        assertTrue(!stub.server.find("onboardingTasks", "idTask", 72)!!.has("dateTimeScheduled"))
    }
}
